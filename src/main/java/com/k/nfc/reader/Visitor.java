/*
 * Declares 24 visit overloads. Each takes exactly one of the reader's tag, command, device, cipher
 * or card types and returns nothing, so any result must be kept in the implementor's own state.
 * Java picks the overload from the argument's compile-time type, so a caller holding only a common
 * supertype must cast to reach a specific method.
 */
package com.k.nfc.reader;

import com.nfcsdk.nfc.tag.ReaderCard;
import com.nfcsdk.nfc.tag.ReaderTag;
import com.lantafen.mifare.TagHandler;
import com.k.a.cipher.BlockCipher;
import com.k.a.cipher.CbcCipherMode;
import com.k.a.cipher.TagObserver;
import com.k.a.command.SliCommandApi;
import com.k.a.command.SliLCommandApi;
import com.k.a.command.SliSCommandApi;
import com.k.a.command.SlixCommandApi;
import com.k.a.command.Slix2CommandApi;
import com.k.a.command.SlixLCommandApi;
import com.k.a.command.SlixSCommandApi;
import com.k.a.ntag.ConfigurableTagDevice;
import com.k.a.ntag.ExtendedManagedTagDevice;
import com.k.a.ntag.ManagedTagDevice;
import com.k.a.ntag.ScannableTagDevice;
import com.k.a.ntag.VersionedTagDevice;
import com.k.a.j.Reader2;
import com.tagscan.core.cipher.CipherCard;
import com.tagscan.core.mifare.MifareTag;
import com.tagscan.core.ntag.TagManager;
import com.tagscan.nfc.card.DesfireTag;
import com.tagscan.nfc.card.NfcCard;

/**
 * One visit overload per concrete type, as TagDispatcher calls them, so an implementation handles
 * each kind in its own method. Adding a type here means every implementor must add the matching
 * method.
 */
public interface Visitor {
	/**
	 * If an argument's static type is a subtype of two listed types and neither extends the other,
	 * the call is ambiguous at compile time and needs a cast.
	 */
	public void visit(TagHandler tagHandler);
	
	/**
	 * The seven SLI and SLIX command API variants each have a separate overload, so any shared
	 * handling has to be forwarded from each method by the implementor.
	 */
	public void visit(SliCommandApi sliCommand);
	
	public void visit(SliLCommandApi sliLCommandApi);
	
	public void visit(SliSCommandApi sliSCommandApi);
	
	public void visit(SlixCommandApi slixCommandApi);
	
	public void visit(Slix2CommandApi slix2CommandApi);
	
	public void visit(SlixLCommandApi slixLCommandApi);
	
	public void visit(SlixSCommandApi slixSCommandApi);

	public void visit(VersionedTagDevice versionedTagDevice);

	public void visit(ScannableTagDevice scannableTagDevice);

	public void visit(ManagedTagDevice managedTagDevice);

	public void visit(ExtendedManagedTagDevice extendedManagedTagDevice);

	public void visit(ConfigurableTagDevice configurableTagDevice);

	public void visit(Reader2 reader2);

	public void visit(BlockCipher blockCipher);

	public void visit(CbcCipherMode cbcCipherMode);

	public void visit(TagObserver tagObserver);
	
	public void visit(ReaderTag readerTag);
	
	public void visit(ReaderCard readerCard);

	public void visit(CipherCard cipherCard);

	public void visit(MifareTag mifareTag);

	public void visit(DesfireTag desfireTag);

	public void visit(TagManager tagManager);

	public void visit(NfcCard nfcCard);
}
