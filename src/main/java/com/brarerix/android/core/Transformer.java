/*
 * Declares a one-method conversion from an Input value to an Output value.
 */
package com.brarerix.android.core;

public interface Transformer<Input,Output> {

        Output tranform(Input input);


}
