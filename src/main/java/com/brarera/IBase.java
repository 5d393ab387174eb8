/*
 * Empty interface that declares no methods for implementers.
 */
package com.brarera;

public interface IBase {

}
