/*
 * Maps file extensions to MIME type strings through a table that each EXT_ constant fills as it is
 * built, and keeps separate short extension arrays for video, apk, archive, audio, image and code
 * checks. Each private constructor call registers its instance in TYPES_BY_NAME under its
 * upper-case extension and appends that extension to TYPE_NAMES, so the table is complete once
 * class initialization finishes. getMimeType upper-cases the caller's extension to find an entry,
 * getAllExtensions returns the table's keys lower-cased in declaration order, and the
 * is...Extension checks consult only the arrays.
 */
package com.rallerel.filemanager.media;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MimeType {

	/**
	 * The arrays are independent of the table below: "m4v" sits in VIDEO_EXTENSIONS, yet the table
	 * has no M4V key, so getMimeType("m4v") returns null.
	 */
	public static final String[] VIDEO_EXTENSIONS = new String[] { "m4v", "wmv","3gp","mp4" },
			APK_EXTENSIONS = new String[]{"apk"},
			ARCHIVE_EXTENSIONS = new String[]{"zip","gz","gzip"},
	AUDIO_EXTENSIONS = new String[]{"mp3","wma","m4a","m4p"},
	IMAGE_EXTENSIONS = new String[]{"png","jpg","jpeg","gif","tiff"},
	CODE_EXTENSIONS = new String[]{"java","class","jar"}
			;
	
	/**
	 * Walks TYPES_BY_NAME's keys, which a LinkedHashMap yields in insertion order, that is, the
	 * order the EXT_ constants are declared, so the list starts "abs", "adp", "ai". Each call
	 * builds a new list, so callers can change it without touching the table.
	 */
	public static List getAllExtensions(){
		List result = new ArrayList();
		for(String k : (Set<String>) TYPES_BY_NAME.keySet()){
			result.add(k.toLowerCase());
		}
		return result;
	}
	
	/**
	 * Linear, case-insensitive scan of IMAGE_EXTENSIONS only: "JPG" and "jpeg" give true, while
	 * "bmp" gives false even though the table maps BMP to image/bmp. A null extension gives false,
	 * since equalsIgnoreCase(null) is false.
	 */
	public static boolean isImageExtension(String extension){
		boolean result = false;
		for(String s : IMAGE_EXTENSIONS){
			if(s.equalsIgnoreCase(extension)){
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Same scan over CODE_EXTENSIONS: "Jar" gives true, while "js" gives false although the table
	 * knows JS.
	 */
	public static boolean isCodeExtension(String extension){
		boolean result = false;
		for(String s : CODE_EXTENSIONS){
			if(s.equalsIgnoreCase(extension)){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * The type the table gives an extension (without the dot, any case), or null when it has none.
	 */
	public static String getMimeType(String extension) {
		// Locale.ROOT keeps the upper-casing plain ASCII so keys match in every default locale;
		// under a Turkish locale, plain toUpperCase would turn "gif" into a dotted-I form and miss
		// "GIF". A leading dot is not stripped, so ".png" gives null, and a null argument throws
		// NullPointerException.
		MimeType type = (MimeType) TYPES_BY_NAME.get(extension.toUpperCase(Locale.ROOT));
		return type == null ? null : type.mimeType;
	}

	/**
	 * Must stay declared before every EXT_ constant: static fields initialize in textual order,
	 * and the constructor writes into these two collections, so moving them below the constants
	 * would leave them null during construction.
	 */
	private static final Map TYPES_BY_NAME = new LinkedHashMap();
	/**
	 * Extensions in registration order, parallel to the map's keys; a repeated extension would
	 * replace its map entry but be appended here a second time.
	 */
	private static final List TYPE_NAMES = new ArrayList();

	private String mimeType;

	/**
	 * Upper-case key, without the dot, under which the instance is registered.
	 */
	private String extension;

	/**
	 * Private, so only the constants below create instances, and each one registers itself as a
	 * side effect of construction.
	 */
	private MimeType(String extension, String mimeType) {
		this.extension = extension;
		this.mimeType = mimeType;
		
		TYPES_BY_NAME.put(this.extension, this);
		TYPE_NAMES.add(this.extension);
	}

	/**
	 * ABS shares audio/x-mpeg with MP1, MP2, MP3, MPA and MPEGA, so the result of getMimeType
	 * cannot tell these apart.
	 */
	public static final MimeType EXT_ABS = new MimeType("ABS", "audio/x-mpeg");

	public static final MimeType EXT_ADP = new MimeType("ADP",
			"application/*");

	/**
	 * AI, EPS and PS all give application/postscript.
	 */
	public static final MimeType EXT_AI = new MimeType("AI",
			"application/postscript");

	/**
	 * AIF, AIFC and AIFF share audio/x-aiff.
	 */
	public static final MimeType EXT_AIF = new MimeType("AIF",
			"audio/x-aiff");

	public static final MimeType EXT_AIFC = new MimeType("AIFC",
			"audio/x-aiff");

	public static final MimeType EXT_AIFF = new MimeType("AIFF",
			"audio/x-aiff");

	public static final MimeType EXT_AIM = new MimeType("AIM",
			"application/x-aim");

	public static final MimeType EXT_AMR = new MimeType("AMR", "audio/amr");

	public static final MimeType EXT_ART = new MimeType("ART",
			"image/x-jg");

	/**
	 * ASF and ASX both give video/x-ms-asf.
	 */
	public static final MimeType EXT_ASF = new MimeType("ASF",
			"video/x-ms-asf");

	public static final MimeType EXT_ASX = new MimeType("ASX",
			"video/x-ms-asf");

	/**
	 * AU, SND and ULW map to audio/basic.
	 */
	public static final MimeType EXT_AU = new MimeType("AU", "audio/basic");

	public static final MimeType EXT_AVI = new MimeType("AVI",
			"video/x-msvideo");

	public static final MimeType EXT_AVX = new MimeType("AVX",
			"video/x-rad-screenplay");

	public static final MimeType EXT_BCPIO = new MimeType("BCPIO",
			"application/x-bcpio");

	/**
	 * BIN, EXE, HME, MPKG, PKG, RAR, TSK and UMD all map to the generic application/octet-stream,
	 * so for them a caller learns only that the content is binary.
	 */
	public static final MimeType EXT_BIN = new MimeType("BIN",
			"application/octet-stream");

	/**
	 * BMP and DIB both give image/bmp.
	 */
	public static final MimeType EXT_BMP = new MimeType("BMP",
			"image/bmp");

	/**
	 * BODY, HTM and HTML all map to text/html.
	 */
	public static final MimeType EXT_BODY = new MimeType("BODY",
			"text/html");

	public static final MimeType EXT_CAB = new MimeType("CAB",
			"application/x-cab-compressed");

	public static final MimeType EXT_CDF = new MimeType("CDF",
			"application/x-cdf");

	public static final MimeType EXT_CER = new MimeType("CER",
			"application/x-x509-ca-cert");

	/**
	 * CLASS gives application/java while JAR gives application/java-archive; both are also in
	 * CODE_EXTENSIONS, as is "java", whose entry here is text/plain.
	 */
	public static final MimeType EXT_CLASS = new MimeType("CLASS",
			"application/java");

	public static final MimeType EXT_CPIO = new MimeType("CPIO",
			"application/x-cpio");

	public static final MimeType EXT_CSH = new MimeType("CSH",
			"application/x-csh");

	public static final MimeType EXT_CSS = new MimeType("CSS",
			"text/css");

	public static final MimeType EXT_DCF = new MimeType("DCF",
			"application/vnd.oma.drm.content");

	public static final MimeType EXT_DIB = new MimeType("DIB",
			"image/bmp");

	public static final MimeType EXT_DOC = new MimeType("DOC",
			"application/msword");

	/**
	 * DTD, JAVA, JSF, JSPF and TXT all map to text/plain.
	 */
	public static final MimeType EXT_DTD = new MimeType("DTD",
			"text/plain");

	public static final MimeType EXT_DV = new MimeType("DV", "video/x-dv");

	public static final MimeType EXT_DVI = new MimeType("DVI",
			"application/x-dvi");

	public static final MimeType EXT_EPS = new MimeType("EPS",
			"application/postscript");

	public static final MimeType EXT_ETX = new MimeType("ETX",
			"text/x-setext");

	public static final MimeType EXT_EXE = new MimeType("EXE",
			"application/octet-stream");

	public static final MimeType EXT_GIF = new MimeType("GIF",
			"image/gif");

	public static final MimeType EXT_GTAR = new MimeType("GTAR",
			"application/x-gtar");

	/**
	 * GZ is the only gzip key: getMimeType("gz") gives application/x-gzip, while "gzip", though
	 * listed in ARCHIVE_EXTENSIONS, gives null.
	 */
	public static final MimeType EXT_GZ = new MimeType("GZ",
			"application/x-gzip");

	public static final MimeType EXT_HDF = new MimeType("HDF",
			"application/x-hdf");

	public static final MimeType EXT_HME = new MimeType("HME",
			"application/octet-stream");

	public static final MimeType EXT_HQX = new MimeType("HQX",
			"application/mac-binhex40");

	public static final MimeType EXT_HTC = new MimeType("HTC",
			"text/x-component");

	public static final MimeType EXT_HTM = new MimeType("HTM",
			"text/html");

	public static final MimeType EXT_HTML = new MimeType("HTML",
			"text/html");

	public static final MimeType EXT_IEF = new MimeType("IEF",
			"image/ief");

	/**
	 * IMELODY and IMY share audio/imelody; keys have no length limit, so the seven-letter IMELODY
	 * matches "imelody" like any other.
	 */
	public static final MimeType EXT_IMELODY = new MimeType("IMELODY",
			"audio/imelody");

	public static final MimeType EXT_IMY = new MimeType("IMY",
			"audio/imelody");

	public static final MimeType EXT_JAD = new MimeType("JAD",
			"text/vnd.sun.j2me.app-descriptor");

	public static final MimeType EXT_JAR = new MimeType("JAR",
			"application/java-archive");

	public static final MimeType EXT_JAVA = new MimeType("JAVA",
			"text/plain");

	public static final MimeType EXT_JNLP = new MimeType("JNLP",
			"application/x-java-jnlp-file");

	/**
	 * JPE, JPEG and JPG all give image/jpeg, but only "jpg" and "jpeg" are in IMAGE_EXTENSIONS, so
	 * isImageExtension("jpe") is false while getMimeType("jpe") succeeds.
	 */
	public static final MimeType EXT_JPE = new MimeType("JPE",
			"image/jpeg");

	public static final MimeType EXT_JPEG = new MimeType("JPEG",
			"image/jpeg");

	public static final MimeType EXT_JPG = new MimeType("JPG",
			"image/jpeg");

	public static final MimeType EXT_JS = new MimeType("JS",
			"text/javascript");

	public static final MimeType EXT_JSF = new MimeType("JSF",
			"text/plain");

	public static final MimeType EXT_JSPF = new MimeType("JSPF",
			"text/plain");

	/**
	 * KAR, MID, MIDI and SMF share audio/x-midi.
	 */
	public static final MimeType EXT_KAR = new MimeType("KAR",
			"audio/x-midi");

	public static final MimeType EXT_LATEX = new MimeType("LATEX",
			"application/x-latex");

	public static final MimeType EXT_M3U = new MimeType("M3U",
			"audio/x-mpegurl");

	/**
	 * MAC and PNT both give image/x-macpaint.
	 */
	public static final MimeType EXT_MAC = new MimeType("MAC",
			"image/x-macpaint");

	public static final MimeType EXT_MAN = new MimeType("MAN",
			"application/x-troff-man");

	public static final MimeType EXT_ME = new MimeType("ME",
			"application/x-troff-me");

	public static final MimeType EXT_MFM = new MimeType("MFM",
			"application/*");

	public static final MimeType EXT_MID = new MimeType("MID",
			"audio/x-midi");

	public static final MimeType EXT_MIDI = new MimeType("MIDI",
			"audio/x-midi");

	public static final MimeType EXT_MIF = new MimeType("MIF",
			"application/x-mif");

	public static final MimeType EXT_MLD = new MimeType("MLD",
			"application/*");

	/**
	 * MMF and SMAF share application/vnd.smaf.
	 */
	public static final MimeType EXT_MMF = new MimeType("MMF",
			"application/vnd.smaf");

	/**
	 * MOV and QT both map to video/quicktime.
	 */
	public static final MimeType EXT_MOV = new MimeType("MOV",
			"video/quicktime");

	public static final MimeType EXT_MOVIE = new MimeType("MOVIE",
			"video/x-sgi-movie");

	public static final MimeType EXT_MP1 = new MimeType("MP1",
			"audio/x-mpeg");

	public static final MimeType EXT_MP2 = new MimeType("MP2",
			"audio/x-mpeg");

	public static final MimeType EXT_MP3 = new MimeType("MP3",
			"audio/x-mpeg");

	public static final MimeType EXT_MPA = new MimeType("MPA",
			"audio/x-mpeg");

	/**
	 * MPE, MPEG and MPG give video/mpeg, while MPV2 below gets the separate video/mpeg2.
	 */
	public static final MimeType EXT_MPE = new MimeType("MPE",
			"video/mpeg");

	public static final MimeType EXT_MPEG = new MimeType("MPEG",
			"video/mpeg");

	public static final MimeType EXT_MPEGA = new MimeType("MPEGA",
			"audio/x-mpeg");

	public static final MimeType EXT_MPG = new MimeType("MPG",
			"video/mpeg");

	public static final MimeType EXT_MPKG = new MimeType("MPKG",
			"application/octet-stream");

	public static final MimeType EXT_MPV2 = new MimeType("MPV2",
			"video/mpeg2");

	/**
	 * MS and SRC share application/x-wais-source.
	 */
	public static final MimeType EXT_MS = new MimeType("MS",
			"application/x-wais-source");

	public static final MimeType EXT_MTF = new MimeType("MTF",
			"application/mtf");

	public static final MimeType EXT_NC = new MimeType("NC",
			"application/x-netcdf");

	public static final MimeType EXT_NTH = new MimeType("NTH",
			"application/vnd.nok-s40theme");

	public static final MimeType EXT_ODA = new MimeType("ODA",
			"application/oda");

	public static final MimeType EXT_PBM = new MimeType("PBM",
			"image/x-portable-bitmap");

	/**
	 * PCT, PIC and PICT all map to image/pict.
	 */
	public static final MimeType EXT_PCT = new MimeType("PCT",
			"image/pict");

	public static final MimeType EXT_PDF = new MimeType("PDF",
			"application/pdf");

	public static final MimeType EXT_PGM = new MimeType("PGM",
			"image/x-portable-graymap");

	public static final MimeType EXT_PIC = new MimeType("PIC",
			"image/pict");

	public static final MimeType EXT_PICT = new MimeType("PICT",
			"image/pict");

	public static final MimeType EXT_PKG = new MimeType("PKG",
			"application/octet-stream");

	public static final MimeType EXT_PLS = new MimeType("PLS",
			"audio/x-scpls");

	public static final MimeType EXT_PMD = new MimeType("PMD",
			"application/*");

	public static final MimeType EXT_PNG = new MimeType("PNG",
			"image/png");

	public static final MimeType EXT_PNM = new MimeType("PNM",
			"image/x-portable-anymap");

	public static final MimeType EXT_PNT = new MimeType("PNT",
			"image/x-macpaint");

	public static final MimeType EXT_PPM = new MimeType("PPM",
			"image/x-portable-pixmap");

	public static final MimeType EXT_PPT = new MimeType("PPT",
			"application/powerpoint");

	public static final MimeType EXT_PS = new MimeType("PS",
			"application/postscript");

	public static final MimeType EXT_PSD = new MimeType("PSD",
			"image/x-photoshop");

	public static final MimeType EXT_QT = new MimeType("QT",
			"video/quicktime");

	/**
	 * QTI and QTIF both give image/x-quicktime.
	 */
	public static final MimeType EXT_QTI = new MimeType("QTI",
			"image/x-quicktime");

	public static final MimeType EXT_QTIF = new MimeType("QTIF",
			"image/x-quicktime");

	public static final MimeType EXT_RAR = new MimeType("RAR",
			"application/octet-stream");

	public static final MimeType EXT_RAS = new MimeType("RAS",
			"image/x-cmu-raster");

	public static final MimeType EXT_RGB = new MimeType("RGB",
			"image/x-rgb");

	public static final MimeType EXT_RM = new MimeType("RM",
			"application/vnd.rn-realmedia");

	/**
	 * ROFF, T and TR share application/x-troff, while MAN and ME have their own troff subtypes.
	 */
	public static final MimeType EXT_ROFF = new MimeType("ROFF",
			"application/x-troff");

	public static final MimeType EXT_RTF = new MimeType("RTF",
			"application/rtf");

	public static final MimeType EXT_RTX = new MimeType("RTX",
			"text/richtext");

	public static final MimeType EXT_SH = new MimeType("SH",
			"application/x-sh");

	public static final MimeType EXT_SHAR = new MimeType("SHAR",
			"application/x-shar");

	public static final MimeType EXT_SIS = new MimeType("SIS",
			"application/vnd.symbian.install");

	public static final MimeType EXT_SISX = new MimeType("SISX",
			"x-epoc/x-sisx-app");

	public static final MimeType EXT_SIT = new MimeType("SIT",
			"application/x-stuffit");

	public static final MimeType EXT_SMAF = new MimeType("SMAF",
			"application/vnd.smaf");

	public static final MimeType EXT_SMF = new MimeType("SMF",
			"audio/x-midi");

	public static final MimeType EXT_SND = new MimeType("SND",
			"audio/basic");

	public static final MimeType EXT_SRC = new MimeType("SRC",
			"application/x-wais-source");

	public static final MimeType EXT_SV4CPIO = new MimeType(
			"SV4CPIO", "application/x-sv4cpio");

	public static final MimeType EXT_SV4CRC = new MimeType("SV4CRC",
			"application/x-sv4crc");

	/**
	 * SVG and SVGZ both map to image/svg+xml, so the result does not show whether the file is
	 * compressed.
	 */
	public static final MimeType EXT_SVG = new MimeType("SVG",
			"image/svg+xml");

	public static final MimeType EXT_SVGZ = new MimeType("SVGZ",
			"image/svg+xml");

	public static final MimeType EXT_SWF = new MimeType("SWF",
			"application/x-shockwave-flash");

	/**
	 * T is a one-letter key: getMimeType("t") upper-cases to "T" and finds this entry; Z below
	 * works the same way.
	 */
	public static final MimeType EXT_T = new MimeType("T",
			"application/x-troff");

	public static final MimeType EXT_TAR = new MimeType("TAR",
			"application/x-tar");

	public static final MimeType EXT_TCL = new MimeType("TCL",
			"application/x-tcl");

	public static final MimeType EXT_TEX = new MimeType("TEX",
			"application/x-tex");

	/**
	 * TEXI and TEXINFO share application/x-texinfo.
	 */
	public static final MimeType EXT_TEXI = new MimeType("TEXI",
			"application/x-texinfo");

	public static final MimeType EXT_TEXINFO = new MimeType("TEXINFO",
			"application/x-texinfo");

	public static final MimeType EXT_THM = new MimeType("THM",
			"application/vnd.eri.thm");

	/**
	 * 3GP is registered between THM and TIF; lookups do not depend on position, but
	 * getAllExtensions lists "3gp" right after "thm" rather than first. "3gp" is also in
	 * VIDEO_EXTENSIONS, matching video/3gpp here.
	 */
	public static final MimeType EXT_3GP = new MimeType("3GP",
			"video/3gpp");

	/**
	 * TIF and TIFF both give image/tiff, yet only "tiff" is in IMAGE_EXTENSIONS, so
	 * isImageExtension("tif") is false.
	 */
	public static final MimeType EXT_TIF = new MimeType("TIF",
			"image/tiff");

	public static final MimeType EXT_TIFF = new MimeType("TIFF",
			"image/tiff");

	public static final MimeType EXT_TR = new MimeType("TR",
			"application/x-troff");

	public static final MimeType EXT_TSK = new MimeType("TSK",
			"application/octet-stream");

	public static final MimeType EXT_TSV = new MimeType("TSV",
			"text/tab-separated-values");

	public static final MimeType EXT_TXT = new MimeType("TXT",
			"text/plain");

	public static final MimeType EXT_ULW = new MimeType("ULW",
			"audio/basic");

	public static final MimeType EXT_UMD = new MimeType("UMD",
			"application/octet-stream");

	public static final MimeType EXT_USTAR = new MimeType("USTAR",
			"application/x-ustar");

	public static final MimeType EXT_UTZ = new MimeType("UTZ",
			"application/vnd.uiq.thm");

	public static final MimeType EXT_VSD = new MimeType("VSD",
			"application/x-visio");

	public static final MimeType EXT_WAV = new MimeType("WAV",
			"audio/x-wav");

	public static final MimeType EXT_WBMP = new MimeType("WBMP",
			"image/vnd.wap.wbmp");

	/**
	 * WMA is also in AUDIO_EXTENSIONS, and here it gets audio/x-ms-wma.
	 */
	public static final MimeType EXT_WMA = new MimeType("WMA",
			"audio/x-ms-wma");

	public static final MimeType EXT_WML = new MimeType("WML",
			"text/vnd.wap.wml");

	public static final MimeType EXT_WMLC = new MimeType("WMLC",
			"application/vnd.wap.wmlc");

	public static final MimeType EXT_WMLS = new MimeType("WMLS",
			"text/vnd.wap.wmlscript");

	/**
	 * WMLSCRIPTC is the longest key at ten letters; "wmlscriptc" in any case reaches it through
	 * the upper-casing in getMimeType.
	 */
	public static final MimeType EXT_WMLSCRIPTC = new MimeType(
			"WMLSCRIPTC", "application/vnd.wap.wmlscriptc");

	public static final MimeType EXT_WRL = new MimeType("WRL",
			"x-world/x-vrml");

	public static final MimeType EXT_XBM = new MimeType("XBM",
			"image/x-xbitmap");

	/**
	 * XHT and XHTML share application/xhtml+xml.
	 */
	public static final MimeType EXT_XHT = new MimeType("XHT",
			"application/xhtml+xml");

	public static final MimeType EXT_XHTML = new MimeType("XHTML",
			"application/xhtml+xml");

	/**
	 * XML and XSL both map to text/xml.
	 */
	public static final MimeType EXT_XML = new MimeType("XML",
			"text/xml");

	public static final MimeType EXT_XPM = new MimeType("XPM",
			"image/x-xpixmap");

	public static final MimeType EXT_XSL = new MimeType("XSL",
			"text/xml");

	public static final MimeType EXT_XWD = new MimeType("XWD",
			"image/x-xwindowdump");

	public static final MimeType EXT_Z = new MimeType("Z",
			"application/x-compress");

	/**
	 * ZIP is registered last, so "zip" ends the list getAllExtensions returns; it also appears in
	 * ARCHIVE_EXTENSIONS.
	 */
	public static final MimeType EXT_ZIP = new MimeType("ZIP",
			"application/zip");
	
	

	
}
