/*
 * Plain fields that a JSON parser fills by key name, so field names such as formatted_address must
 * match the reply's keys exactly.
 */
package com.bralerex.master.data;

import com.bralerex.master.Utils.JsonInterface;

import java.util.List;

/**
 * A geocoding reply in the Google Geocoding JSON layout.
 */
public class LocationData implements JsonInterface {
    public String status;
    /**
     * Each result carries a point (geometry.location) and a box (viewport northeast and southwest
     * corners); the box can feed MainActivity.distanceToZoom.
     */
    public List<ResultsBean> results;

    public static class ResultsBean implements JsonInterface {
        public String formatted_address;
        public GeometryBean geometry;

        public static class GeometryBean implements JsonInterface {
            public LocationBean location;
            public ViewportBean viewport;

            public static class LocationBean implements JsonInterface {
                public double lat;
                public double lng;
            }

            public static class ViewportBean implements JsonInterface {
                public LocationBean northeast;
                public LocationBean southwest;
            }
        }
    }
}
