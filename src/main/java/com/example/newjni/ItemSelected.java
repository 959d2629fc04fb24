/*
 * Single callback DisplaySavedImages supplies to recheck selection and toggle its delete button.
 */
package com.example.newjni;

public interface ItemSelected {
	public void isImageSelected();
}
