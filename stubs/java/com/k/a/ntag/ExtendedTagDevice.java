// Stands in for the NFC card library's interface of tags with extended (password and configuration)
// features (com.k.a.ntag.ExtendedTagDevice); it adds no members the tree calls.
package com.k.a.ntag;

public interface ExtendedTagDevice extends NtagOperations {
}
