package eu.galriro.check.framework.scanner;

/** The languages that the scanner knows. */
public enum ELanguage {

	/** ABAP source code. */
	ABAP,

	/** The ABAP data dictionary. */
	ABAP_DDIC,

	/** ABAP core data services. */
	ABAP_CDS
}
