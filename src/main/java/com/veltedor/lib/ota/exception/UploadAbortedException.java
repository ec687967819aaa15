/*
 * Exception with no message or fields; its type alone signals the condition.
 */
package com.veltedor.lib.ota.exception;

@SuppressWarnings("unused")
public class UploadAbortedException extends Exception {
}
