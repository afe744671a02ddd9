package com.galvetec.makkalauto.user;

public class MyMarker {
	private Double mlatitude;
	private Double mlongitude;
	
	public MyMarker(Double latitude, Double longitude) {
		this.mlatitude = latitude;
		this.mlongitude = longitude;
	}

	/**
	 * @return the mlatitude
	 */
	public Double getmLatitude() {
		return mlatitude;
	}

	/**
	 * @param latitude the mlatitude to set
	 */
	public void setLatitude(Double latitude) {
		this.mlatitude = latitude;
	}

	/**
	 * @return the mlongitude
	 */
	public Double getmLongitude() {
		return mlongitude;
	}

	/**
	 * @param longitude the mlongitude to set
	 */
	public void setLongitude(Double longitude) {
		this.mlongitude = longitude;
	}

	
}
