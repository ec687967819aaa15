package com.veltedor.lib.ota.manifest;

/**
 * Base manifest file
 */
public class ManifestFile {

	/**
	 * Left for subclasses to set; getManifest returns null until one does.
	 */
	protected Manifest manifest;

	/**
	 * Returns manifest.
	 */
	public Manifest getManifest() {
		return manifest;
	}
}
