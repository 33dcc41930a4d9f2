/*
 * Holds one row of the vogel table as read by DatabaseHandler.getAllBirds; the fields are set once
 * in the constructor and afterwards only read through getters.
 */
package de.evvenix.vogelgesang.database;

/**
 * One bird of the bundled database. Its pictures and recordings are named after file_name.
 */
public class Vogel {
	private String name;
	private String lat_name;
	private String text;
	private String file_name;
	private int anzahl_gesang;

	/**
	 * The arguments come in the order of the SELECT columns in getAllBirds.
	 */
	public Vogel(String name, String lat_name, String text, String file_name, int anzahl_gesang) {
		this.name = name;
		this.lat_name = lat_name;
		this.text = text;
		this.file_name = file_name;
		this.anzahl_gesang = anzahl_gesang;
	}

	public String getName() {
		return name;
	}

	public String getLat_name() {
		return lat_name;
	}

	public String getText() {
		return text;
	}

	public String getFile_name() {
		return file_name;
	}

	/** Number of recordings, named file_name plus 1 to this number. */
	public int getAnzahl_gesang() {
		return anzahl_gesang;
	}
}
