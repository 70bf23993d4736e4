package com.selnerex.common.http;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.util.ArrayList;

public class MyUrlEncodedFormEntity extends UrlEncodedFormEntity{

    /**
     * Only subclasses can call this; it hands an empty pair list and a null charset to
     * UrlEncodedFormEntity.
     */
    protected MyUrlEncodedFormEntity() throws java.io.UnsupportedEncodingException {
    	super(new ArrayList<NameValuePair>(), (String)null);
    }

}
