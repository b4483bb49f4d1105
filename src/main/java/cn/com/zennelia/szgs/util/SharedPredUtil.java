/*
 * Persists login state and cached dictionary lists in two private SharedPreferences files. SP_NAME
 * holds user and session strings plus the first-install flag. TYPE_NAME holds each dictionary list
 * as a fastjson array string, usually next to a tag string under its own key. Every setter opens
 * an editor, writes and calls commit, which writes synchronously, so a getter called afterwards
 * sees the new value. Getters fall back to "" for strings and, for most lists, to a new empty
 * ArrayList when nothing is stored.
 */
package cn.com.zennelia.szgs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.com.zennelia.szgs.mode.UserBean;
import cn.com.zennelia.szgs.model.AgentCertificateType;
import cn.com.zennelia.szgs.model.CompositionForm;
import cn.com.zennelia.szgs.model.DictCorpType;
import cn.com.zennelia.szgs.model.DictTMUnit;
import cn.com.zennelia.szgs.model.EducationDegree;
import cn.com.zennelia.szgs.model.MainPlaceProperty;
import cn.com.zennelia.szgs.model.Nation;
import cn.com.zennelia.szgs.model.OccupationalStatus;
import cn.com.zennelia.szgs.model.PersonnelType;
import cn.com.zennelia.szgs.model.PoliticalOutlook;
import cn.com.zennelia.szgs.model.ReasonInfo;
import cn.com.zennelia.szgs.model.SetOrg;

import com.alibaba.fastjson.JSON;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SharedPredUtil {

	// 采用默认存储路径存储配置信息
	public static final String SP_NAME = "szgs";
	/**
	 * Name of the second preferences file, which holds all dictionary lists and their tags.
	 * setClearUser works only on SP_NAME, so the cached lists survive it.
	 */
	public static final String TYPE_NAME = "everyType";

	/**
	 * Writes the same "mobile" key that setUser fills from the user record, so whichever of the
	 * two runs last wins.
	 */
	public static void setMobile(Context context, String mobile) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				SP_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("mobile", mobile);
		editor.commit();
	}
	/**
	 * Returns "" when no mobile number has been stored.
	 */
	public static String getMobile(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
		String mobile = sp.getString("mobile", "");
		return mobile;
	}


	public static void setLoginName(Context context, String loginName) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				SP_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("login_name", loginName);
		editor.commit();
	}

	public static String getLoginName(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
		String loginName = sp.getString("login_name", "");
		return loginName;
	}
	/**
	 * expiry and access_token are written even when getUser() is null. The per-user fields are
	 * written only when it is not null, so a null user leaves earlier identifier, name and similar
	 * values in place.
	 */
	public static void setUser(Context context, UserBean userBean) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				SP_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		// userBean itself must not be null, because its getters are called directly. Passing a
		// null value to putString removes the key, so a null expiry or token erases the stored
		// one.
		editor.putString("expiry", userBean.getExpiry());
		editor.putString("access_token", userBean.getAccessToken());
		if (userBean.getUser() != null) {
			editor.putString("identifier", userBean.getUser().getIdentifier());
			editor.putString("staff_code", userBean.getUser().getStaffCode());
			editor.putString("name", userBean.getUser().getName());
			editor.putString("mobile", userBean.getUser().getMobile());
			editor.putString("idNo", userBean.getUser().getIdentNo());
			editor.putString("email", userBean.getUser().getEmail());
			editor.putString("lastLogin", userBean.getUser().getLastLogin());
			// The password goes through digest, so the stored value is a 64-character hex string,
			// or null or "" passed through unchanged.
			editor.putString("password", digest(userBean.getUser().getPassword()));
		}
		editor.commit();
	}

	/** The SHA-256 of the password as lowercase hex, kept instead of the password; null and "" stay as they are. */
	public static String digest(String password) {
		if (password == null || password.isEmpty()) {
			return password;
		}
		try {
			// BigInteger with signum 1 reads the 32 digest bytes as a non-negative number. %064x
			// left-pads with zeros, so a digest whose first byte is 0x00 still gives 64 hex digits
			// instead of 62.
			return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Wraps the checked exceptions from getInstance and getBytes. SHA-256 and UTF-8 are
			// both required on every Java platform, so normal runs do not reach this path.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the session and identity keys to "" rather than removing them, so getters see "" either
	 * way. name, mobile, expiry and login_name are not touched and keep their values.
	 */
	public static void setClearUser(Context context) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				SP_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("identifier", "");
		editor.putString("access_token", "");
		editor.putString("staff_code", "");
		editor.putString("idNo", "");
		editor.putString("email", "");
		editor.putString("lastLogin", "");
		editor.putString("password", "");
		editor.commit();
	}

	/**
	 * The list and its tag are written in one commit, so they are saved together. getNationTag
	 * reads the tag back.
	 */
	public static void setNation(Context context, List<Nation> nations,
			String tag) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_nation", JSON.toJSON(nations).toString());
		editor.putString("nation_tag", tag);
		editor.commit();
	}

	public static String getNationTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("nation_tag", "");
		return tag;
	}

	public static List<Nation> getNation(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_nation", "");
		// An empty stored string, including the "" default for a missing key, maps to a new empty
		// list. Anything else is parsed as a JSON array of Nation.
		return jsonUnitList.equals("") ? new ArrayList<Nation>() : JSON
				.parseArray(jsonUnitList, Nation.class);
	}

	public static void setDictTMUnit(Context context,
			List<DictTMUnit> dictTMUnitList, String areaTag) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		// Keys are value_dictarea for the list and dictarea_tag for the tag. getDictTMUnit and
		// getDictTMUnitTag read them back under the same names.
		editor.putString("value_dictarea", JSON.toJSON(dictTMUnitList)
				.toString());
		editor.putString("dictarea_tag", areaTag);
		editor.commit();
	}

	public static String getDictTMUnitTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("dictarea_tag", "");
		return tag;
	}

	public static List<DictTMUnit> getDictTMUnit(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_dictarea", "");
		return jsonUnitList.equals("") ? new ArrayList<DictTMUnit>() : JSON
				.parseArray(jsonUnitList, DictTMUnit.class);
	}

	/**
	 * Stores no tag, unlike most list setters, so this list has no tag getter.
	 */
	public static void setMainPlaceProperty(Context context,
			List<MainPlaceProperty> mainPlaceProperties) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_places",
				JSON.toJSON(mainPlaceProperties).toString());
		editor.commit();

	}

	public static List<MainPlaceProperty> getMainPlaceProperty(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_places", "");
		return jsonUnitList.equals("") ? new ArrayList<MainPlaceProperty>()
				: JSON.parseArray(jsonUnitList, MainPlaceProperty.class);
	}

	public static void setEducationDegree(Context context,
			List<EducationDegree> educationDegres, String degreeTag) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_educationDegres",
				JSON.toJSON(educationDegres).toString());
		editor.putString("degrees_tag", degreeTag);
		editor.commit();
	}

	/**
	 * getDegreeTag and getEducationDegreeTag read the same degrees_tag key and always return the
	 * same value.
	 */
	public static String getDegreeTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("degrees_tag", "");
		return tag;
	}

	public static String getEducationDegreeTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("degrees_tag", "");
		return tag;
	}

	public static void setOccupationalStatus(Context context,
			List<OccupationalStatus> ocupationalStatus, String tag) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		// The key is spelled value_ocupationalStatus, and the getter must use that exact spelling
		// to find the list.
		editor.putString("value_ocupationalStatus",
				JSON.toJSON(ocupationalStatus).toString());
		editor.putString("occ_status_tag", tag);
		editor.commit();
	}

	public static String getOccupationalStatusTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("occ_status_tag", "");
		return tag;
	}

	public static List<OccupationalStatus> getOccupationalStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_ocupationalStatus", "");
		return jsonUnitList.equals("") ? new ArrayList<OccupationalStatus>()
				: JSON.parseArray(jsonUnitList, OccupationalStatus.class);
	}

	public static void setReasonInfo(Context context,
			List<ReasonInfo> reasonInfos, String reasonTag) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_reasonInfos",
				JSON.toJSON(reasonInfos).toString());
		editor.putString("reason_tag", reasonTag);
		editor.commit();
	}

	public static String getReasonInfoTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("reason_tag", "");
		return tag;
	}

	public static List<ReasonInfo> getReasonInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_reasonInfos", "");
		return jsonUnitList.equals("") ? new ArrayList<ReasonInfo>() : JSON
				.parseArray(jsonUnitList, ReasonInfo.class);
	}

	public static void setPoliticalOutlook(Context context,
			List<PoliticalOutlook> politicalOutlook, String polityTag) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_politicalOutlook",
				JSON.toJSON(politicalOutlook).toString());
		editor.putString("polity_tag", polityTag);
		editor.commit();
	}
	public static String getPolityTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("polity_tag", "");
		return tag;
	}

	public static List<PoliticalOutlook> getPoliticalOutlook(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_politicalOutlook", "");
		return jsonUnitList.equals("") ? new ArrayList<PoliticalOutlook>()
				: JSON.parseArray(jsonUnitList, PoliticalOutlook.class);
	}

	/**
	 * Like setMainPlaceProperty, this setter stores only the list, with no tag.
	 */
	public static void setAgentCertificateType(Context context,
			List<AgentCertificateType> agentCertificateType) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_agentCertificateType",
				JSON.toJSON(agentCertificateType).toString());
		editor.commit();
	}
	public static List<AgentCertificateType> getAgentCertificateType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_agentCertificateType", "");
		return jsonUnitList.equals("") ? new ArrayList<AgentCertificateType>()
				: JSON.parseArray(jsonUnitList, AgentCertificateType.class);
	}

	public static void setDictCorpType(Context context,
			List<DictCorpType> dictCorpType) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_dictCorpType",
				JSON.toJSON(dictCorpType).toString());
		editor.commit();
	}
	public static List<DictCorpType> getDictCorpType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_dictCorpType", "");
		List<DictCorpType> dictCorpTypes = JSON.parseArray(jsonUnitList,
				DictCorpType.class);
		return dictCorpTypes;
	}

	/**
	 * compForm is the tag, not a list element. It is stored as comp_tag and read back by
	 * getComFormTag.
	 */
	public static void setCompositionForm(Context context,
			List<CompositionForm> compositionForm, String compForm) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_compositionForm",
				JSON.toJSON(compositionForm).toString());
		editor.putString("comp_tag", compForm);
		editor.commit();
	}
	public static String getComFormTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("comp_tag", "");
		return tag;
	}

	public static List<CompositionForm> getCompositionForm(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_compositionForm", "");
		return jsonUnitList.equals("") ? new ArrayList<CompositionForm>()
				: JSON.parseArray(jsonUnitList, CompositionForm.class);

	}

	public static void setPersonnelType(Context context,
			List<PersonnelType> personnelType, String personTypeTag) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				TYPE_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString("value_personnelType",
				JSON.toJSON(personnelType).toString());
		editor.putString("person_tag", personTypeTag);
		editor.commit();
	}
	public static String getPersonnelTypeTag(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String tag = sp.getString("person_tag", "");
		return tag;
	}

	public static List<PersonnelType> getPersonnelType(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_personnelType", "");
		return jsonUnitList.equals("") ? new ArrayList<PersonnelType>()
				: JSON.parseArray(jsonUnitList, PersonnelType.class);
	}

	/**
	 * Stores false. getFirstInstallation defaults to true, so it reports true until this method
	 * has run once.
	 */
	public static void saveFirstInstallation(Context context) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				SP_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putBoolean("firstInstallation", false);
		editor.commit();
	}

	// 更新信息
	public static void updateInfo(Context context, String type, String value) {
		// type is used directly as the key in SP_NAME, so any key there, such as "mobile" or
		// "access_token", is replaced by value.
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				SP_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString(type, value);
		editor.commit();
	}

	/**
	 * Performs the same write as updateInfo: jurtype is the key and jurvalue the string, both in
	 * SP_NAME.
	 */
	public static void setJurisdiction(Context context, String jurtype,
			String jurvalue) {
		SharedPreferences userSharedPreferences = context.getSharedPreferences(
				SP_NAME, context.MODE_PRIVATE);
		Editor editor = userSharedPreferences.edit();
		editor.putString(jurtype, jurvalue);
		editor.commit();
	}

	public static boolean getFirstInstallation(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
		// A missing key yields true, which is how a fresh install is detected.
		boolean firstInstallation = sp.getBoolean("firstInstallation", true);
		return firstInstallation;
	}

	/**
	 * Reads value_depeter from TYPE_NAME, with the same empty-to-new-list rule as the other
	 * getters.
	 */
	public static List<SetOrg> getSetOrg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_depeter", "");
		return jsonUnitList.equals("") ? new ArrayList<SetOrg>() : JSON
				.parseArray(jsonUnitList, SetOrg.class);
	}

	/**
	 * Parses value_street as DictTMUnit, the same type getDictTMUnit returns, but from a separate
	 * key, so the two lists are stored and read independently.
	 */
	public static List<DictTMUnit> getStreetOrg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(TYPE_NAME,
				context.MODE_PRIVATE);
		String jsonUnitList = sp.getString("value_street", "");
		return jsonUnitList.equals("") ? new ArrayList<DictTMUnit>() : JSON
				.parseArray(jsonUnitList, DictTMUnit.class);
	}

}
