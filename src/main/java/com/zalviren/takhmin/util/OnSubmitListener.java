/*
 * Declares a one-method callback interface whose single method returns a boolean.
 */
package com.zalviren.takhmin.util;

public interface OnSubmitListener {

    boolean todo();

}
