/*
 * Gives every visit overload of Visitor an empty body, so a listener passed to
 * TagDispatcher.handleIntent can extend this class and override only the tag types it cares about.
 */
package com.k.nfc.reader;

import com.k.a.command.SlixSCommandApi;
import com.tagscan.core.cipher.CipherCard;
import com.k.a.ntag.ScannableTagDevice;
import com.k.a.ntag.VersionedTagDevice;
import com.k.a.ntag.ConfigurableTagDevice;
import com.k.a.j.Reader2;
import com.k.a.command.SliCommandApi;
import com.k.a.command.SliLCommandApi;
import com.k.a.command.SliSCommandApi;
import com.k.a.command.Slix2CommandApi;
import com.k.a.command.SlixCommandApi;
import com.tagscan.core.mifare.MifareTag;
import com.k.a.cipher.CbcCipherMode;
import com.k.a.ntag.ExtendedManagedTagDevice;
import com.k.a.ntag.ManagedTagDevice;
import com.tagscan.core.ntag.TagManager;
import com.k.a.cipher.TagObserver;
import com.tagscan.nfc.card.DesfireTag;
import com.tagscan.nfc.card.NfcCard;

/**
 * Abstract with no abstract members, so it must be subclassed; any overload left alone silently
 * ignores that callback.
 */
public abstract class TagListenerAdapter implements Visitor {

  @Override
  public void visit(ScannableTagDevice tagDevice) {
  }

  @Override
  public void visit(VersionedTagDevice tagDevice) {
  }

  @Override
  public void visit(CipherCard cipherCard) {

  }

  @Override
  public void visit(MifareTag mifareTag) {

  }

  /**
   * TagDispatcher delivers only DESFire EV1 tags here, after closing their handle.
   */
  @Override
  public void visit(DesfireTag desfireTag) {

  }

  @Override
  public void visit(CbcCipherMode cbcCipherMode) {

  }

  @Override
  public void visit(TagManager tagManager) {

  }

  @Override
  public void visit(TagObserver observer) {

  }

  @Override
  public void visit(ManagedTagDevice tagDevice) {

  }

  @Override
  public void visit(ExtendedManagedTagDevice tagDevice) {

  }

  @Override
  public void visit(ConfigurableTagDevice tagDevice) {

  }

  @Override
  public void visit(SliCommandApi SliCommandApi) {

  }

  @Override
  public void visit(SliLCommandApi SliLCommandApi) {

  }

  @Override
  public void visit(SliSCommandApi SliSCommandApi) {

  }

  @Override
  public void visit(SlixCommandApi tagDevice) {

  }

  @Override
  public void visit(Slix2CommandApi tagDevice) {

  }

  /**
   * TagDispatcher delivers only cards that report isSupported, after closing their handle.
   */
  @Override
  public void visit(NfcCard nfcCard) {

  }

  @Override
  public void visit(SlixSCommandApi tagDevice) {

  }

  @Override
  public void visit(Reader2 reader) {

  }

}
