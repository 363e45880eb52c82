/*
 * Collects one result per document (payload text, numeric document type, error code) in insertion
 * order and turns them into a single JSON string. The addResult methods normalize each entry: a
 * non-zero error code is formatted as hex and paired with a line value looked up in the rets
 * array, chosen by the code's upper bits. Because that lookup happens when the entry is added,
 * setRets must come before any addResult whose line should be filled. getJsonResult then writes an
 * overall status header and, for each entry, a type name, the Base64 payload, an extracted issue
 * number and the error fields.
 */
package com.cyralia.omnidoc;

import android.util.Base64;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OmniDocJsonResult {

	/**
	 * One stored entry; errCode is already a string here, either "0" or a hex form, and errLine is
	 * a non-negative decimal string.
	 */
	private class OmniRes {

		private String issue;
		private long type;
		private String errCode;
		private String errLine;

		public OmniRes(String issue, long type, String errCode, String errLine) {
			this.issue = issue;
			this.type = type;
			this.errCode = errCode;
			this.errLine = errLine;
		}

		public String getErrCode() {
			return errCode;
		}

		public String getErrLine() {
			return errLine;
		}

		public String getIssue() {
			return issue;
		}

		public long getType() {
			return type;
		}
	}

	/**
	 * Insertion order is kept and becomes the order of the JSON "list" array; entries are never
	 * removed.
	 */
	private ArrayList<OmniRes> arrOmniRes = new ArrayList<>();
	/**
	 * Only the reference passed to setRets is held. While null, every entry gets line "0".
	 */
	private int[] rets = null;

	/**
	 * Pulls an issue number out of an XML payload by scanning pull-parser events for the element
	 * name that this document type uses. Types with no branch, unparsable XML or a missing element
	 * all yield "".
	 */
	private String getIssueNum(String val, long type) {

		String xmlValue = null;
		String defValue = "";

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(val));
			int eventType = xpp.getEventType();

			String lastTag = null;

			// Each branch uses the same loop shape: remember the open tag name, take the first
			// TEXT event seen while that tag is open and equals the wanted name, then stop on the
			// next pass because xmlValue is no longer null.
			if (type == 1073741825L) {
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (xmlValue != null)
						break;

					if (eventType == XmlPullParser.START_TAG) {
						lastTag = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (lastTag != null) {
							if (lastTag.equals("issuNo"))
								xmlValue = xpp.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						// Clearing lastTag on every end tag keeps whitespace text between elements
						// from being read as the value of the element that just closed.
						lastTag = xpp.getName();
						lastTag = null;
					}

					eventType = xpp.next();
				}
			} else if (type == 134479873L || type == 134283265L
					|| type == 134348801L || type == 134217730L) {
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (xmlValue != null)
						break;

					if (eventType == XmlPullParser.START_TAG) {
						lastTag = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (lastTag != null) {
							if (lastTag.equals("cerCvaIsnNo"))
								xmlValue = xpp.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						lastTag = xpp.getName();
						lastTag = null;
					}

					eventType = xpp.next();
				}
			} else if (type == 536870914L) {
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (xmlValue != null)
						break;

					if (eventType == XmlPullParser.START_TAG) {
						lastTag = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (lastTag != null) {
							// Only this branch checks getText for null; in the ISSUE_NO branch a
							// null text would be appended as "null|".
							if (lastTag.equals("ISRC18_PBLTN_NO") && xpp.getText() != null) {
								if (xmlValue == null) {
									xmlValue = xpp.getText() + "|";
								} else {
									xmlValue += (xpp.getText() + "|");
								}
							}
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						lastTag = xpp.getName();
						lastTag = null;
					}

					eventType = xpp.next();
				}

				// The loop exits once xmlValue is set, so it holds one value plus "|". "12345"
				// becomes "12345|" and is trimmed back to "12345", but "ab" gives "ab|", which is
				// only three characters and keeps its pipe.
				if (xmlValue != null && xmlValue.length() > 3) {
					xmlValue = xmlValue.substring(0, xmlValue.length() - 1);
				}
			} else if (type == 536870913L) {
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (xmlValue != null)
						break;

					if (eventType == XmlPullParser.START_TAG) {
						lastTag = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (lastTag != null) {
							if (lastTag.equals("ISSUE_NO")) {
								if (xmlValue == null) {
									xmlValue = xpp.getText() + "|";
								} else {
									xmlValue += (xpp.getText() + "|");
								}
							}

						}
					} else if (eventType == XmlPullParser.END_TAG) {
						lastTag = xpp.getName();
						lastTag = null;
					}

					eventType = xpp.next();
				}

				if (xmlValue != null && xmlValue.length() > 3) {
					xmlValue = xmlValue.substring(0, xmlValue.length() - 1);
				}
			} else if (type == 536870916L) {
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (xmlValue != null)
						break;

					if (eventType == XmlPullParser.START_TAG) {
						lastTag = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (lastTag != null) {
							if (lastTag.equals("ISRA25_PBLTN_NO"))
								xmlValue = xpp.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						lastTag = xpp.getName();
						lastTag = null;
					}

					eventType = xpp.next();
				}
			} else if (type == 16777217L || type == 16777218L || type == 16777220L) {
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (xmlValue != null)
						break;

					if (eventType == XmlPullParser.START_TAG) {
						lastTag = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (lastTag != null) {
							if (lastTag.equals("issNum"))
								xmlValue = xpp.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						lastTag = xpp.getName();
						lastTag = null;
					}

					eventType = xpp.next();
				}
			} else if (type == -2147483647L) {
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (xmlValue != null)
						break;

					if (eventType == XmlPullParser.START_TAG) {
						lastTag = xpp.getName();
					} else if (eventType == XmlPullParser.TEXT) {
						if (lastTag != null) {
							if (lastTag.equals("doc_cnfirm_no"))
								xmlValue = xpp.getText();
						}
					} else if (eventType == XmlPullParser.END_TAG) {
						lastTag = xpp.getName();
						lastTag = null;
					}

					eventType = xpp.next();
				}
			}

		} catch (Exception e) {
			// Any parser or I/O failure, including on an empty or malformed payload, becomes an
			// empty issue number instead of an exception.
			xmlValue = defValue;
		}

		xmlValue = xmlValue != null ? xmlValue : defValue;
		return (xmlValue);
	}

	/**
	 * Records a success entry: error "0" and line "0".
	 */
	public void addResult(String issue, long type) {
		addResult(issue, type, 0L);
	}

	/**
	 * Returns null if any JSONException occurs, because strjObj is assigned only after the whole
	 * object has been built.
	 */
	public String getJsonResult() {

		int getFailCode = 0;

		JSONObject res_jObj = new JSONObject();
		JSONArray res_jArrOmniRes = new JSONArray();

		String strjObj = null;

		try {
			for (OmniRes ret: arrOmniRes) {
				// A single entry whose error is not "0" marks the whole response as failed; with
				// no entries the status stays "000".
				if ( ! "0".equals(ret.getErrCode())) {
					getFailCode = 1;
					break;
				}
			}
			if (getFailCode == 1) {
				res_jObj.put("errCode", "780");
				res_jObj.put("errMsg", "오류발생");
			} else {
				res_jObj.put("errCode", "000");
				res_jObj.put("errMsg", "정상처리");
			}

			res_jObj.put("txCode", "momnidoc");
			// The count is written as a string, not a number.
			res_jObj.put("list_cnt", String.valueOf(arrOmniRes.size()));

			for (int i = 0; i < arrOmniRes.size(); i++) {

				JSONObject jObj = new JSONObject();

				OmniRes ret = arrOmniRes.get(i);

				jObj.put("doc", getTypeString(ret.getType()));
				// The payload is encoded with the platform default charset, and Base64.DEFAULT
				// inserts line breaks, so long payloads produce multi-line data strings.
				jObj.put("data",
						Base64.encodeToString(ret.getIssue().getBytes(), Base64.DEFAULT));
				// This type is matched by regex on the raw text, not parsed as XML. For "ref
				// 12345678-AB12-123456 end", group(0) gives "12345678-AB12-123456". Only the first
				// match is used.
				if (ret.getType() == 268435457L) {

					Pattern pattern = Pattern
							.compile("([0-9]{8})-([0-9A-Z]{4})-([0-9]{6})");

					Matcher matcher = pattern.matcher(ret.getIssue());

					if (matcher.find())
						jObj.put("issno", matcher.group(0));
					else
						jObj.put("issno", "");

				} else {
					// Every other type, including ones getIssueNum has no branch for, goes through
					// XML parsing and may yield "".
					jObj.put("issno",
							getIssueNum(ret.getIssue(), ret.getType()));
				}

				jObj.put("err", ret.errCode);
				jObj.put("line", ret.errLine);

				res_jArrOmniRes.put(jObj);
			}

			res_jObj.put("list", res_jArrOmniRes);
			strjObj = res_jObj.toString();
		} catch (JSONException je) {
		}
		return strjObj;
	}

	/**
	 * Affects only entries added after this call; earlier entries keep the line they were given.
	 */
	public void setRets(int[] rets) {
		this.rets = rets;
	}

	/**
	 * Null issue text is stored as "", so later getBytes and regex calls never see null.
	 */
	public void addResult(String issue, long type, long errCode) {
		String err = null;
		int retVal = 0;

		if (issue == null)
			issue = "";

		if (errCode != 0) {
			// %08x pads to at least eight digits: 0x1000005 gives "0x01000005". A negative long
			// prints as its full 64-bit two's-complement form, sixteen hex digits.
			err = String.format("0x%08x", errCode);

			if (rets != null) {

				// the upper bits of the error code select which rets slot holds the line
				long errGroup = errCode & ~0xfffffL;

				// Worked example: errCode 0x01000005 masked with ~0xfffff leaves 0x01000000 =
				// 16777216, so rets[5] is used. Each length check falls back to 0 when the array
				// is too short, and a group with no branch also leaves 0.
				if (errGroup == 16777216L) {
					retVal = rets.length > 5 ? rets[5] : 0;
				} else if (errGroup == 33554432L) {
					retVal = rets.length > 14 ? rets[14] : 0;
				} else if (errGroup == 134217728L) {
					retVal = rets.length > 19 ? rets[19] : 0;
				} else if (errGroup == 268435456L) {
					retVal = rets.length > 20 ? rets[20] : 0;
				} else if (errGroup == 536870912L) {
					retVal = rets.length > 21 ? rets[21] : 0;
				} else if (errGroup == 1073741824L) {
					retVal = rets.length > 22 ? rets[22] : 0;
				} else if (errGroup == -2147483648L) {
					retVal = rets.length > 23 ? rets[23] : 0;
				} else if (errGroup == 1048576L) {
					retVal = rets.length > 0 ? rets[0] : 0;
				} else if (errGroup == 2097152L) {
					retVal = rets.length > 1 ? rets[1] : 0;
				} else if (errGroup == 3145728L) {
					retVal = rets.length > 2 ? rets[2] : 0;
				} else if (errGroup == 4194304L) {
					retVal = rets.length > 3 ? rets[3] : 0;
				} else if (errGroup == 5242880L) {
					retVal = rets.length > 4 ? rets[4] : 0;
				} else if (errGroup == -2146435072L) {
					retVal = rets.length > 24 ? rets[24] : 0;
				} else if (errGroup == -2145386496L) {
					retVal = rets.length > 25 ? rets[25] : 0;
				} else if (errGroup == -2144337920L) {
					retVal = rets.length > 26 ? rets[26] : 0;
				} else if (errGroup == -2143289344L) {
					retVal = rets.length > 27 ? rets[27] : 0;
				} else if (errGroup == -2142240768L) {
					retVal = rets.length > 28 ? rets[28] : 0;
				} else if (errGroup == -2141192192L) {
					retVal = rets.length > 29 ? rets[29] : 0;
				} else if (errGroup == 17825792L) {
					retVal = rets.length > 6 ? rets[6] : 0;
				} else if (errGroup == 18874368L) {
					retVal = rets.length > 7 ? rets[7] : 0;
				} else if (errGroup == 19922944L) {
					retVal = rets.length > 8 ? rets[8] : 0;
				} else if (errGroup == 50331648L) {
					retVal = rets.length > 15 ? rets[15] : 0;
				}
			}
		} else {
			err = "0";
		}

		// Negative slot values are stored as their absolute value, so -7 becomes "7".
		retVal = retVal < 0 ? (retVal * (-1)) : retVal;

		// The line is always a decimal string, "0" when no slot applied.
		arrOmniRes.add(new OmniRes(issue, type, err, String.valueOf(retVal)));
	}

	/**
	 * Maps a numeric document type to the fixed label written as "doc". Several codes share the
	 * upper bits of the groups used in addResult, but the two lookups are independent.
	 */
	private String getTypeString(long type) {
		if (type == 16777217L) {
			return "SCF_GIBON";
		} else if (type == 16777218L) {
			return "SCF_GAJOK";
		} else if (type == 16777220L) {
			return "SCF_HONIN";
		} else if (type == 50331650L) {
			return "GOV24_JUMIND";
		} else if (type == 50331651L) {
			return "GOV24_JANGAE";
		} else if (type == 50331652L) {
			return "GOV24_JUMINC";
		} else if (type == 50331653L) {
			return "GOV24_GICHOS";
		} else if (type == 50331654L) {
			return "GOV24_HANBUMO";
		} else if (type == 50331655L) {
			return "GOV24_JIBANGSENAB";
		} else if (type == 50331656L) {
			return "GOV24_INNOUT";
		} else if (type == 50331657L) {
			return "GOV24_ALIENREG";
		} else if (type == 50331658L) {
			return "GOV24_LIVINGIN";
		} else if (type == 134479873L) {
			return "NTS_SODEUK_JONGHAP";
		} else if (type == 134283265L) {
			return "NTS_SODEUK_BONGGUP";
		} else if (type == 134348801L) {
			return "NTS_SODEUK_SAUP";
		} else if (type == 134217730L) {
			return "NTS_SAUPJA";
		} else if (type == 134217731L) {
			return "NTS_VAT_GWASE";
		} else if (type == 134217733L) {
			return "NTS_JEONGSAN";
		} else if (type == 134217737L) {
			return "NTS_PIEUP";
		} else if (type == 134217736L) {
			return "NTS_NABSE";
		} else if (type == 268435457L) {
			return "NPS_PENSION";
		} else if (type == 536870913L) {
			return "NHIS_JAGEOK";
		} else if (type == 536870914L) {
			return "NHIS_NABBU";
		} else if (type == 536870916L) {
			return "NHIS_WANNAB";
		} else if (type == 1073741825L) {
			return "4INSU_GAIB";
		} else if (type == -2147483647L) {
			return "ECAR_DEUNGLOGWONBU";
		} else if (type == 1048577L) {
			return "CREDIT4U_MY_INSU_CREDIT";
		} else if (type == 1048578L) {
			return "CREDIT4U_MY_INSU_FIX";
		} else if (type == 1048579L) {
			return "CREDIT4U_MY_INSU_SILSON";
		} else if (type == 2097153L) {
			return "PAYINFO_MY_ACCOUNT_ALL";
		} else if (type == 3145729L) {
			return "GEPS_ACCOUNT_CHECK";
		} else if (type == 3145730L) {
			return "GEPS_PENSION_INFO";
		} else if (type == 5242881L) {
			return "TP_ACCOUNT_CHECK";
		}else if (type == -2146435071L) {
			return "AIPIS_REQ_REFUND";
		}else if (type == -2145386495L) {
			return "KUCA_CARSEARCH";
		}else if (type == -2144337919L) {
			return "EFINE_MIPENALTYLIST";
		}else if (type == -2144337918L) {
			return "EFINE_MIVIOLLIST";
		}else if (type == -2144337917L) {
			return "EFINE_GIPENALTYLIST";
		}else if (type == -2144337916L) {
			return "EFINE_GIVIOLLIST";
		}else if (type == -2144337915L) {
			return "EFINE_SUSLICENSEPERIOD";
		}else if (type == -2144337914L) {
			return "EFINE_PENALTYPOINT";
		}else if (type == -2144337913L) {
			return "EFINE_LICENSEINCAP";
		}else if (type == -2144337912L) {
			return "EFINE_LICENSECAREER";
		}else if (type == -2143289343L) {
			return "KCB_CREDITSUMMARY";
		}else if (type == -2142240767L) {
			return "CH_CARHISTORY";
		}else if (type == -2141192191L) {
			return "CONTI_INSUSEARCH";
        }else if (type == 17825793L) {
            return "SCJ_DEUNGBON";
        }else if (type == 17825794L) {
            return "SCJ_CHOBON";
        }else if (type == 18874369L) {
		    return "FSS100_PENSEARCH";
        }else if (type == 19922945L) {
		    return "CRIME_SEARCH";
		}

		// Any type with no branch above, including 0, is labelled "UNKNOWN" rather than rejected.
		return "UNKNOWN";
	}
}
