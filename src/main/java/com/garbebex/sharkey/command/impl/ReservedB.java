/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.garbebex.sharkey.command.impl;

public class ReservedB {
}
