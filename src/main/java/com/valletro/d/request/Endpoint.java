/*
 * Declares what a request sender offers on top of Loader: connecting, plus setting and reading the
 * target URL or address.
 */
package com.valletro.d.request;

import com.valletro.trade.Loader;

import java.net.MalformedURLException;

/**
 * This interface is the contract for sending request to a service endpoint.
 */
public interface Endpoint extends Loader {
    public void connect();

    public void setUrl(String url) throws MalformedURLException;

    public String getAddress();

    public void setAddress(String url);
}
