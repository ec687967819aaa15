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

/**
 * There is one callback per concrete type, so an implementation handles each kind in its own
 * method. Adding a type here means every implementor must add the matching method.
 */
public interface Visitor {
	public void onTagHandler(TagHandler tagHandler);
	
	public void onSliCommandApi(SliCommandApi sliCommand);
	
	public void onSliLCommandApi(SliLCommandApi sliLCommandApi);
	
	public void onSliSCommandApi(SliSCommandApi sliSCommandApi);
	
	public void onSlixCommandApi(SlixCommandApi slixCommandApi);
	
	public void onSlix2CommandApi(Slix2CommandApi slix2CommandApi);
	
	public void onSlixLCommandApi(SlixLCommandApi slixLCommandApi);
	
	public void onSlixSCommandApi(SlixSCommandApi slixSCommandApi);

	public void onVersionedTagDevice(VersionedTagDevice versionedTagDevice);

	public void onScannableTagDevice(ScannableTagDevice scannableTagDevice);

	public void onManagedTagDevice(ManagedTagDevice managedTagDevice);

	public void onExtendedManagedTagDevice(ExtendedManagedTagDevice extendedManagedTagDevice);

	public void onConfigurableTagDevice(ConfigurableTagDevice configurableTagDevice);

	public void onReader2(Reader2 reader2);

	public void onBlockCipher(BlockCipher blockCipher);

	public void onCbcCipherMode(CbcCipherMode cbcCipherMode);

	public void onTagObserver(TagObserver tagObserver);
	
	public void onReaderTag(ReaderTag readerTag);
	
	public void onReaderCard(ReaderCard readerCard);
}
