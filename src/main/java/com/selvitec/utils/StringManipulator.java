/*
 * Performs literal, non-regex string substitution and uses it to encode fourteen punctuation
 * characters as word-like marker tokens, to decode them back, and to do two single-character
 * percent substitutions. Each public method turns null into an empty string and otherwise chains
 * calls to replaceAll, one pass per character. replaceAllSpecialToText and replaceAllTextToSpecial
 * are mirror images over the same character-to-token table, so text encoded by one is restored by
 * the other as long as it did not already contain a marker token.
 */
package com.selvitec.utils;

public class StringManipulator {

	/**
	 * Scans left to right for non-overlapping occurrences of src, copying the text between matches
	 * and inserting replnew; the search resumes after each match, so inserted text is never
	 * rescanned. Example: "a,b,c" with "," to "%2C" gives "a%2Cb%2Cc", and "aaa" with "aa" to "x"
	 * gives "xa".
	 */
	public static String  replaceAll(String text, String src, String replnew) {
		if (text == null) {
			return "";
		}

		StringBuffer output = new StringBuffer();
		int off = 0;
		int i;
		while ((i = text.indexOf(src, off)) != -1) {
			output.append(text.substring(off, i));
			output.append(replnew);
			off = i + src.length();
		}
		// Appends the tail after the last match, or the whole text when src never occurs.
		output.append(text.substring(off));
		return output.toString();
	}


	public static String replaceAllTextToSpecial(String stringText) {

		if (stringText == null) {
			return "";
		}

		// No token contains another, and each is replaced by punctuation that cannot form part of
		// a token, so the order of these passes does not change the result.
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_apos_mark", "'");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_ampersand_mark", "&");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_comma_mark", ",");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_not_mark", "!");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_at_mark", "@");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_hash_mark", "#");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_doller_mark", "$");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_percent_mark", "%");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_star_mark", "*");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_opensmallbracket_mark", "(");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_closesmallbracket_mark", ")");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_plus_mark", "+");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_or_mark", "|");
		stringText = StringManipulator.replaceAll(stringText, "ci_handler_colun_mark", ":");

	return stringText;
   }

	public static String replaceAllSpecialToText(String stringText) {

		if (stringText == null) {
			return "";
		}

		// Tokens contain only letters and underscores, none of the fourteen characters, so a later
		// pass never alters a token inserted by an earlier one; e.g. "a&b" becomes
		// "aci_handler_ampersand_markb".
		stringText = StringManipulator.replaceAll(stringText, "'", "ci_handler_apos_mark");
		stringText = StringManipulator.replaceAll(stringText, "&", "ci_handler_ampersand_mark");
		stringText = StringManipulator.replaceAll(stringText, ",", "ci_handler_comma_mark");
		stringText = StringManipulator.replaceAll(stringText, "!", "ci_handler_not_mark");
		stringText = StringManipulator.replaceAll(stringText, "@", "ci_handler_at_mark");
		stringText = StringManipulator.replaceAll(stringText, "#", "ci_handler_hash_mark");
		stringText = StringManipulator.replaceAll(stringText, "$", "ci_handler_doller_mark");
		// The % sign is tokenized as well, so an input already run through the hex methods below
		// has each % turned into a token.
		stringText = StringManipulator.replaceAll(stringText, "%", "ci_handler_percent_mark");
		stringText = StringManipulator.replaceAll(stringText, "*", "ci_handler_star_mark");
		stringText = StringManipulator.replaceAll(stringText, "(", "ci_handler_opensmallbracket_mark");
		stringText = StringManipulator.replaceAll(stringText, ")", "ci_handler_closesmallbracket_mark");
		stringText = StringManipulator.replaceAll(stringText, "+", "ci_handler_plus_mark");
		stringText = StringManipulator.replaceAll(stringText, "|", "ci_handler_or_mark");
		stringText = StringManipulator.replaceAll(stringText, ":", "ci_handler_colun_mark");

		return stringText;
	}

	public static String replaceAllCommaToHex(String stringText) {

		if (stringText == null) {
			return "";
		}

		// Example: "x,y" becomes "x%2Cy"; every other character, including an existing %, is left
		// as it is.
		stringText = StringManipulator.replaceAll(stringText, ",", "%2C");

		return stringText;
	}

	public static String replaceAllPlusToHex(String stringText) {

		if (stringText == null) {
			return "";
		}

		// Each plus becomes the percent form of a space, so "a+b" becomes "a%20b".
		stringText = StringManipulator.replaceAll(stringText, "+", "%20");

		return stringText;
	}


}
