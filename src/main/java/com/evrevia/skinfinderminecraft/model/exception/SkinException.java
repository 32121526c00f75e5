/*
 * Checked error that SkinModel's constructor throws when the bitmap is null or is not 64x32.
 */
package com.evrevia.skinfinderminecraft.model.exception;

/**
 * Class for skin exceptions.
 */
public class SkinException extends Exception {

    public SkinException() {
        super();
    }

    public SkinException(final String exception) {
        super(exception);
    }

}
