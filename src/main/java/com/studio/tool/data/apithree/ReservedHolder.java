/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.studio.tool.data.apithree;

public class ReservedHolder {
}
