/*
 * Serializable pair of a cover string and an int array; the list constructor unboxes its Integer
 * list into a primitive array, while the array constructor leaves cover empty.
 */
package com.ixtelix.concealed.models;

import com.google.android.gms.common.util.ArrayUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class DecodedBytes implements Serializable {

    public String cover;
    public int[] bytes;

    public DecodedBytes(String cover, ArrayList<Integer> bytes) {
        this.cover = cover;
        this.bytes =  ArrayUtils.toPrimitiveArray(bytes);
    }

    public DecodedBytes( int[] bytes) {
        this.cover = "";
        this.bytes = bytes;
    }
}
