/*
 * Holds a floor record; createOne builds a synthetic floor with the fixed id ALL and the localized
 * name from the shop_floor_all string resource.
 */
package com.k11.app.model;

import com.k11.app.ProspectApplication;
import com.k11.app.R;

/**
 * Floor Entity
 */
@RES("Floors")
public class Floor {
    public String id;
    public String name;

    private static final String DEFAULT_ID = "ALL";

    public static Floor createOne() {
        Floor floor = new Floor();
        floor.id = DEFAULT_ID;
        floor.name = ProspectApplication.getInstance().getString(R.string.shop_floor_all);

        return floor;
    }
}
