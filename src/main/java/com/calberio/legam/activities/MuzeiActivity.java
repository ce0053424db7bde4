/*
 * Plugs the dashboard's Muzei screen into this app by returning MuzeiService as its service class.
 */
package com.calberio.legam.activities;

import com.dm.material.dashboard.candybar.activities.CandyBarMuzeiActivity;
import com.calberio.legam.services.MuzeiService;

public class MuzeiActivity extends CandyBarMuzeiActivity {

    @Override
    public Class<?> onInit() {
        return MuzeiService.class;
    }
}
