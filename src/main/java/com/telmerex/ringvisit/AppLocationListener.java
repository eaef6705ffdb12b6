/*
 * Turns each location result from the Baidu location SDK into a broadcast sent through the
 * application object. A null result, or a location type outside the accepted set, sends
 * "Locate_failed". An accepted result sends "Locate_over" carrying longitude, latitude and an
 * address made from district and street. The POI callback builds a text summary of the POI result
 * it receives.
 */
package com.telmerex.ringvisit;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

public class AppLocationListener implements BDLocationListener {
	
	/**
	 * Used only to send the result broadcasts; it is set once in the constructor.
	 */
	final RingVisitApplication application;
	
	public AppLocationListener(RingVisitApplication application) {
		this.application=application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null result sends "Locate_failed" with no extras, the same action a rejected location
		// type gets.
		if (location == null) {
			Intent intent=new Intent();
			intent.setAction("Locate_failed");
			application.sendBroadcast(intent);
		} else {
			Intent intent=new Intent();
			int locationError=location.getLocType();
			Logger.info("RingVisitApplicationTag", "locate error code:"+locationError);
			// location types treated as a successful fix
			if(locationError != 61
					&& locationError != 66
					&& locationError != 161
					&& locationError != 65) {
				intent.setAction("Locate_failed");	
			} else {
				intent.setAction("Locate_over");
				intent.putExtra("Lon", location.getLongitude());
				intent.putExtra("Lat", location.getLatitude());
				// The address is the district followed directly by the street with no separator,
				// e.g. district "A" and street "B" give "AB"; an empty street leaves just the
				// district.
				String address="";
				address+=location.getDistrict();
				if(!AppUtils.isEmptyString(location.getStreet())) {
					address+=location.getStreet();
				}
				intent.putExtra("Address", address);
				Logger.info("RingVisitApplicationTag", "--->"+location.getAddrStr());
			}
			// Both branches share this one send, so the action chosen above decides which
			// receivers react.
			application.sendBroadcast(intent);
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		if (poiLocation == null) {
			return;
		}
		StringBuffer sb = new StringBuffer(256);
		sb.append("Poi time : ");
		sb.append(poiLocation.getTime());
		sb.append("\nerror code : ");
		sb.append(poiLocation.getLocType());
		sb.append("\nlatitude : ");
		sb.append(poiLocation.getLatitude());
		sb.append("\nlontitude : ");
		sb.append(poiLocation.getLongitude());
		sb.append("\nradius : ");
		sb.append(poiLocation.getRadius());
		if (poiLocation.getLocType() == 161) {
			sb.append("\naddr : ");
			sb.append(poiLocation.getAddrStr());
		}
		if(poiLocation.hasPoi()){
			sb.append("\nPoi:");
			sb.append(poiLocation.getPoi());			
		}else{				
			sb.append("noPoi information");			
		}
	}
}
