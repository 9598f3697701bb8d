// Stand-in for Cocoa's NSTextFieldCell: a text cell; subclasses filter typed text in textDidChange.
package com.apple.cocoa.application;

public class NSTextFieldCell extends NSActionCell {
}
