/*
 * Callback interface that receives a NetworkAdapter through setWrapper.
 */
package com.velvovik.mediation;

public interface WrapperListener {

    public void setWrapper(NetworkAdapter adapter);

}
