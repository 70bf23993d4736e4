package com.selnerex.common.http;

import org.apache.http.client.entity.UrlEncodedFormEntity;

public class MyUrlEncodedFormEntity extends UrlEncodedFormEntity{

    /**
     * Only subclasses can call this; it hands null pairs and a null charset to
     * UrlEncodedFormEntity.
     */
    protected MyUrlEncodedFormEntity() throws java.io.UnsupportedEncodingException {
    	super(null, (String)null);
    }

}
