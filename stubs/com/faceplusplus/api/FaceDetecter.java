// Stand-in for the Face++ offline face SDK: only the face box type the app draws.
package com.faceplusplus.api;

public class FaceDetecter {

    /** One detected face; edges are fractions (0..1) of the image width and height. */
    public static class Face {
        public float left;
        public float top;
        public float right;
        public float bottom;
    }
}
