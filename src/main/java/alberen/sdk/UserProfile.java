/*
 * Holds one user's profile as a mutable set of string attributes covering device, network,
 * location and account details, each paired with a companion string field whose name ends in
 * "_flag". Callers fill an instance through the setters and read it back through the getters. The
 * accessors store and return values without parsing or checking them, with one exception:
 * setGmail_id turns null into an empty string. Two public static fields sit beside the
 * per-instance state and are shared by every instance and thread; no method in this class reads or
 * writes them.
 */
package alberen.sdk;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class declares no constructor, so it gets Java's default no-argument constructor, and every
 * instance field starts as null. No accessor is synchronized, so one instance written and read
 * from several threads needs locking by its callers.
 */
public class UserProfile {


	/**
	 * This is a public, non-final static field, so any code can reassign it, and the new value is
	 * then seen everywhere the class is loaded. No method in this class reads it.
	 */
	public static String profile_url = "http://rstg.adserver.example/p.php?ver=1.0";

      /**
       * This single static list is shared by all instances and lives as long as the class is
       * loaded, so entries stay until some caller removes them. Neither ArrayList nor HashMap is
       * synchronized, so adding from several threads at once needs outside locking.
       */
      public static ArrayList<HashMap<String,String>> arrayList = new ArrayList<HashMap<String,String>>();
      
  
	    
 // getter    
	public String getAdvertisement_id() {
		// Each getter returns the stored reference as it is. A field that was never set returns
		// null, because object fields default to null and nothing here assigns an initial value.
		return advertisement_id;
	}

	public String getAdvertisement_id_flag() {
		// A flag getter returns whatever string was last passed to its setter. This class defines
		// no allowed flag values and never compares a flag with its value field, so callers decide
		// what a flag means.
		return advertisement_id_flag;
	}

	public String getAge() {
		// The backing field is spelled Age with a capital letter, unlike most fields here. The
		// getter and setter names still follow the lower-case pattern.
		return Age;
	}

	public String getAge_flag() {
		return age_flag;
	}

	public String getApi_version() {
		return api_version;
	}

	public String getApi_version_flag() {
		return api_version_flag;
	}

	public String getApp_name() {
		return app_name;
	}

	public String getApp_name_flag() {
		return app_name_flag;
	}

	public String getBrand() {
		return brand;
	}

	public String getBrand_flag() {
		return brand_flag;
	}

	public String getCity() {
		return city;
	}

	public String getCity_flag() {
		return city_flag;
	}

	public String getCode() {
		return code;
	}

	public String getCode_flag() {
		return code_flag;
	}

	public String getCompilationid() {
		return compilationid;
	}

	public String getCompilationid_flag() {
		return compilationid_flag;
	}

	public String getContentLanguage() {
		return contentLanguage;
	}

	public String getContentLanguage_flag() {
		return contentLanguage_flag;
	}

	public String getCountry() {
		return country;
	}

	public String getCountry_flag() {
		return country_flag;
	}

	public String getCustom() {
		return custom;
	}

	public String getCustom_flag() {
		return custom_flag;
	}

	public String getDefault_account_id() {
		return default_account_id;
	}

	public String getDefault_account_id_flag() {
		return default_account_id_flag;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getDevice_id_flag() {
		return device_id_flag;
	}

	public String getDob() {
		// The backing field Dob is capitalized, but its flag field is dob_flag in lower case. The
		// two are linked only by the names of their accessors.
		return Dob;
	}

	public String getDob_flag() {
		return dob_flag;
	}

	public String getEmail() {
		return Email;
	}

	public String getEmail_flag() {
		return email_flag;
	}

	public String getFb_birthday() {
		return fb_birthday;
	}

	public String getFb_birthday_flag() {
		return fb_birthday_flag;
	}

	public String getFb_email() {
		return fb_email;
	}

	public String getFb_email_flag() {
		return fb_email_flag;
	}

	public String getFb_first_name() {
		return fb_first_name;
	}

	public String getFb_first_name_flag() {
		return fb_first_name_flag;
	}

	public String getFb_gender() {
		return fb_gender;
	}

	public String getFb_gender_flag() {
		return fb_gender_flag;
	}

	public String getFb_id() {
		return fb_id;
	}

	public String getFb_id_flag() {
		return fb_id_flag;
	}

	public String getFb_last_name() {
		return fb_last_name;
	}

	public String getFb_last_name_flag() {
		return fb_last_name_flag;
	}

	public String getFb_locale() {
		return fb_locale;
	}

	public String getFb_locale_flag() {
		return fb_locale_flag;
	}

	public String getFb_name() {
		return fb_name;
	}

	public String getFb_name_flag() {
		return fb_name_flag;
	}

	public String getFb_updated_time() {
		return fb_updated_time;
	}

	public String getFb_updated_time_flag() {
		return fb_updated_time_flag;
	}

	public String getGender() {
		return Gender;
	}

	public String getGender_flag() {
		return gender_flag;
	}

	public String getGmail_family_name() {
		return gmail_family_name;
	}

	public String getGmail_family_name_flag() {
		return gmail_family_name_flag;
	}

	public String getGmail_gender() {
		return gmail_gender;
	}

	public String getGmail_gender_flag() {
		return gmail_gender_flag;
	}

	public String getGmail_given_name() {
		return gmail_given_name;
	}

	public String getGmail_given_name_flag() {
		return gmail_given_name_flag;
	}

	public String getGmail_id() {
		// After any call to setGmail_id this never returns null, because that setter stores an
		// empty string in place of null. Before the first call it still returns null, like every
		// other getter.
		return gmail_id;
	}

	public String getGmail_id_flag() {
		return gmail_id_flag;
	}

	public String getGmail_locale() {
		return gmail_locale;
	}

	public String getGmail_locale_flag() {
		return gmail_locale_flag;
	}

	public String getGmail_name() {
		return gmail_name;
	}

	public String getGmail_name_flag() {
		return gmail_name_flag;
	}

	public String getGmail_picture() {
		return gmail_picture;
	}

	public String getGmail_picture_flag() {
		return gmail_picture_flag;
	}

	public String getGmail_plus_link() {
		return gmail_plus_link;
	}

	public String getGmail_plus_link_flag() {
		return gmail_plus_link_flag;
	}

	public String getGprs_mac_id() {
		return gprs_mac_id;
	}

	public String getGprs_mac_id_flag() {
		return gprs_mac_id_flag;
	}

	public String getImsi() {
		return imsi;
	}

	public String getImsi_flag() {
		return imsi_flag;
	}

	public String getLanguage() {
		return Language;
	}

	public String getLanguage_flag() {
		return language_flag;
	}

	public String getLast_updated_time() {
		// No flag field exists for last_updated_time, and nothing here records a time by itself.
		// The value is whatever string a caller last set, in whatever format that caller chose.
		return last_updated_time;
	}

	public String getLatitude() {
		// The coordinates are kept as strings, so no range check or number parsing happens here.
		// For example, "91.5" or "abc" is stored and returned unchanged.
		return latitude;
	}

	public String getLatitude_flag() {
		return latitude_flag;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLongitude_flag() {
		return longitude_flag;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getManufacturer_flag() {
		return manufacturer_flag;
	}

	public String getMcc() {
		return mcc;
	}

	public String getMcc_flag() {
		return mcc_flag;
	}

	public String getMnc() {
		return mnc;
	}

	public String getMnc_flag() {
		return mnc_flag;
	}

	public String getModel() {
		return model;
	}

	public String getModel_flag() {
		return model_flag;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getMsisdn_flag() {
		return msisdn_flag;
	}

	public String getOs_id() {
		return os_id;
	}

	public String getOs_id_flag() {
		return os_id_flag;
	}

	public String getOs_name() {
		return os_name;
	}

	public String getOs_name_flag() {
		return os_name_flag;
	}

	public String getOs_version() {
		return os_version;
	}

	public String getOs_version_flag() {
		return os_version_flag;
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getPackage_name_flag() {
		return package_name_flag;
	}

	public String getPhone_no() {
		return phone_no;
	}

	public String getPhone_no_flag() {
		return phone_no_flag;
	}

	public String getPostal_code() {
		return postal_code;
	}

	public String getPostal_code_flag() {
		return postal_code_flag;
	}

	public String getProfile_thread_timer() {
		// The timer value is a String, not a number. Any caller that uses it as a duration must
		// parse it and handle a null or non-numeric value.
		return profile_thread_timer;
	}

	public String getProject_id() {
		return project_id;
	}

	public String getProject_id_flag() {
		return project_id_flag;
	}

	public String getRegion() {
		return region;
	}

	public String getRegion_flag() {
		return region_flag;
	}

	public String getSdk_version_name() {
		return sdk_version_name;
	}

	public String getSdk_version_name_flag() {
		return sdk_version_name_flag;
	}

	public String getSpeed() {
		return speed;
	}

	public String getSpeed_flag() {
		return speed_flag;
	}

	public String getStreet() {
		return street;
	}

	public String getStreet_flag() {
		return street_flag;
	}

	public String getTelco_name() {
		return telco_name;
	}

	public String getTelco_name_flag() {
		return telco_name_flag;
	}

	public String getType() {
		return type;
	}

	public String getType_flag() {
		return type_flag;
	}

	public String getUpdate_flag() {
		// update_flag belongs to no value field; it is one of three standalone bookkeeping
		// strings. It is separate from the per-attribute flags.
		return update_flag;
	}

	public String getWifi_mac_id() {
		return wifi_mac_id;
	}

	public String getWifi_mac_id_flag() {
		return wifi_mac_id_flag;
	}


// setter	
	public void setAdvertisement_id(String advertisement_id) {
		// Each setter stores the reference it is given, including null or an empty string. It does
		// no trimming or validation, and a later call simply replaces the earlier value.
		this.advertisement_id = advertisement_id;
	}

	public void setAdvertisement_id_flag(String advertisement_id_flag) {
		// Setting a flag does not touch its value field, and setting a value does not touch its
		// flag. A caller that wants both updated must call both setters.
		this.advertisement_id_flag = advertisement_id_flag;
	}

	public void setAge(String age) {
		// This assignment needs no "this." because Java is case-sensitive: the parameter age does
		// not hide the field Age. If the parameter were renamed Age, the line would assign the
		// parameter to itself and the field would silently stay unchanged.
		Age = age;
	}

	public void setAge_flag(String age_flag) {
		this.age_flag = age_flag;
	}

	public void setApi_version(String api_version) {
		this.api_version = api_version;
	}

	public void setApi_version_flag(String api_version_flag) {
		this.api_version_flag = api_version_flag;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_name_flag(String app_name_flag) {
		this.app_name_flag = app_name_flag;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setBrand_flag(String brand_flag) {
		this.brand_flag = brand_flag;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCity_flag(String city_flag) {
		this.city_flag = city_flag;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCode_flag(String code_flag) {
		this.code_flag = code_flag;
	}

	public void setCompilationid(String compilationid) {
		this.compilationid = compilationid;
	}

	public void setCompilationid_flag(String compilationid_flag) {
		this.compilationid_flag = compilationid_flag;
	}

	public void setContentLanguage(String contentLanguage) {
		this.contentLanguage = contentLanguage;
	}

	public void setContentLanguage_flag(String contentLanguage_flag) {
		this.contentLanguage_flag = contentLanguage_flag;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountry_flag(String country_flag) {
		this.country_flag = country_flag;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public void setCustom_flag(String custom_flag) {
		this.custom_flag = custom_flag;
	}

	public void setDefault_account_id(String default_account_id) {
		this.default_account_id = default_account_id;
	}

	public void setDefault_account_id_flag(String default_account_id_flag) {
		this.default_account_id_flag = default_account_id_flag;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setDevice_id_flag(String device_id_flag) {
		this.device_id_flag = device_id_flag;
	}

	public void setDob(String dob) {
		// The same case difference lets the parameter dob write the field Dob without "this.".
		// Renaming the parameter to match the field would turn this into a self-assignment that
		// leaves the field untouched.
		Dob = dob;
	}

	public void setDob_flag(String dob_flag) {
		this.dob_flag = dob_flag;
	}

	public void setEmail(String email) {
		// The parameter email and the field Email differ only in case, so the assignment reaches
		// the field. The setters for Gender and Language below rely on the same rule.
		Email = email;
	}

	public void setEmail_flag(String email_flag) {
		this.email_flag = email_flag;
	}

	public void setFb_birthday(String fb_birthday) {
		this.fb_birthday = fb_birthday;
	}

	public void setFb_birthday_flag(String fb_birthday_flag) {
		this.fb_birthday_flag = fb_birthday_flag;
	}

	public void setFb_email(String fb_email) {
		this.fb_email = fb_email;
	}

	public void setFb_email_flag(String fb_email_flag) {
		this.fb_email_flag = fb_email_flag;
	}

	public void setFb_first_name(String fb_first_name) {
		this.fb_first_name = fb_first_name;
	}

	public void setFb_first_name_flag(String fb_first_name_flag) {
		this.fb_first_name_flag = fb_first_name_flag;
	}

	public void setFb_gender(String fb_gender) {
		this.fb_gender = fb_gender;
	}

	public void setFb_gender_flag(String fb_gender_flag) {
		this.fb_gender_flag = fb_gender_flag;
	}

	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}

	public void setFb_id_flag(String fb_id_flag) {
		this.fb_id_flag = fb_id_flag;
	}

	public void setFb_last_name(String fb_last_name) {
		this.fb_last_name = fb_last_name;
	}

	public void setFb_last_name_flag(String fb_last_name_flag) {
		this.fb_last_name_flag = fb_last_name_flag;
	}

	public void setFb_locale(String fb_locale) {
		this.fb_locale = fb_locale;
	}

	public void setFb_locale_flag(String fb_locale_flag) {
		this.fb_locale_flag = fb_locale_flag;
	}

	public void setFb_name(String fb_name) {
		this.fb_name = fb_name;
	}

	public void setFb_name_flag(String fb_name_flag) {
		this.fb_name_flag = fb_name_flag;
	}

	public void setFb_updated_time(String fb_updated_time) {
		this.fb_updated_time = fb_updated_time;
	}

	public void setFb_updated_time_flag(String fb_updated_time_flag) {
		this.fb_updated_time_flag = fb_updated_time_flag;
	}

	public void setGender(String gender) {
		// Here the parameter gender writes the capitalized field Gender. Its flag setter still
		// uses "this." because that parameter and field have the same name.
		Gender = gender;
	}

	public void setGender_flag(String gender_flag) {
		this.gender_flag = gender_flag;
	}

	public void setGmail_family_name(String gmail_family_name) {
		this.gmail_family_name = gmail_family_name;
	}

	public void setGmail_family_name_flag(String gmail_family_name_flag) {
		this.gmail_family_name_flag = gmail_family_name_flag;
	}

	public void setGmail_gender(String gmail_gender) {
		this.gmail_gender = gmail_gender;
	}

	public void setGmail_gender_flag(String gmail_gender_flag) {
		this.gmail_gender_flag = gmail_gender_flag;
	}

	public void setGmail_given_name(String gmail_given_name) {
		this.gmail_given_name = gmail_given_name;
	}

	public void setGmail_given_name_flag(String gmail_given_name_flag) {
		this.gmail_given_name_flag = gmail_given_name_flag;
	}

	public void setGmail_id(String gmail_id) {
		
		
		// Null is replaced with an empty string, so setGmail_id(null) followed by getGmail_id()
		// gives "" with length 0, while setGmail_id("x") gives "x". The other setters, such as
		// setGmail_name, keep null as null.
		if(gmail_id!=null)
		{this.gmail_id = gmail_id;}
		else
		{this.gmail_id = "";}
	}

	/**
	 * Unlike setGmail_id, this flag setter does not replace null. Passing null leaves
	 * getGmail_id_flag() returning null.
	 */
	public void setGmail_id_flag(String gmail_id_flag) {
		this.gmail_id_flag = gmail_id_flag;
	}

	public void setGmail_locale(String gmail_locale) {
		this.gmail_locale = gmail_locale;
	}

	public void setGmail_locale_flag(String gmail_locale_flag) {
		this.gmail_locale_flag = gmail_locale_flag;
	}

	public void setGmail_name(String gmail_name) {
		// This setter and the other gmail setters below store null unchanged. Only the id field in
		// this group is normalized.
		this.gmail_name = gmail_name;
	}

	public void setGmail_name_flag(String gmail_name_flag) {
		this.gmail_name_flag = gmail_name_flag;
	}

	public void setGmail_picture(String gmail_picture) {
		this.gmail_picture = gmail_picture;
	}

	public void setGmail_picture_flag(String gmail_picture_flag) {
		this.gmail_picture_flag = gmail_picture_flag;
	}

	public void setGmail_plus_link(String gmail_plus_link) {
		this.gmail_plus_link = gmail_plus_link;
	}

	public void setGmail_plus_link_flag(String gmail_plus_link_flag) {
		this.gmail_plus_link_flag = gmail_plus_link_flag;
	}

	public void setGprs_mac_id(String gprs_mac_id) {
		this.gprs_mac_id = gprs_mac_id;
	}

	public void setGprs_mac_id_flag(String gprs_mac_id_flag) {
		this.gprs_mac_id_flag = gprs_mac_id_flag;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setImsi_flag(String imsi_flag) {
		this.imsi_flag = imsi_flag;
	}

	public void setLanguage(String language) {
		// The parameter language writes the capitalized field Language. This works because the
		// names differ in case, so the parameter does not hide the field.
		Language = language;
	}

	public void setLanguage_flag(String language_flag) {
		this.language_flag = language_flag;
	}

	public void setLast_updated_time(String last_updated_time) {
		// The string is stored as given, with no parsing and no check of its format or order
		// against earlier values. An empty string or null is accepted.
		this.last_updated_time = last_updated_time;
	}

	public void setLatitude(String latitude) {
		// Coordinates and their flags are set through separate calls, so one may be changed
		// without the other. Nothing here keeps latitude and longitude consistent with each other.
		this.latitude = latitude;
	}

	public void setLatitude_flag(String latitude_flag) {
		this.latitude_flag = latitude_flag;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setLongitude_flag(String longitude_flag) {
		this.longitude_flag = longitude_flag;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setManufacturer_flag(String manufacturer_flag) {
		this.manufacturer_flag = manufacturer_flag;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public void setMcc_flag(String mcc_flag) {
		this.mcc_flag = mcc_flag;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public void setMnc_flag(String mnc_flag) {
		this.mnc_flag = mnc_flag;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModel_flag(String model_flag) {
		this.model_flag = model_flag;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setMsisdn_flag(String msisdn_flag) {
		this.msisdn_flag = msisdn_flag;
	}

	public void setOs_id(String os_id) {
		this.os_id = os_id;
	}

	public void setOs_id_flag(String os_id_flag) {
		this.os_id_flag = os_id_flag;
	}

	public void setOs_name(String os_name) {
		this.os_name = os_name;
	}

	public void setOs_name_flag(String os_name_flag) {
		this.os_name_flag = os_name_flag;
	}

	public void setOs_version(String os_version) {
		this.os_version = os_version;
	}

	public void setOs_version_flag(String os_version_flag) {
		this.os_version_flag = os_version_flag;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public void setPackage_name_flag(String package_name_flag) {
		this.package_name_flag = package_name_flag;
	}

	public void setPhone_no(String phone_no) {
		this.phone_no = phone_no;
	}

	public void setPhone_no_flag(String phone_no_flag) {
		this.phone_no_flag = phone_no_flag;
	}

	public void setPostal_code(String postal_code) {
		this.postal_code = postal_code;
	}

	public void setPostal_code_flag(String postal_code_flag) {
		this.postal_code_flag = postal_code_flag;
	}

	public void setProfile_thread_timer(String profile_thread_timer) {
		// Any string is accepted here, including one that is not a number or is negative.
		// Interpreting it is left to whoever reads it through getProfile_thread_timer.
		this.profile_thread_timer = profile_thread_timer;
	}

	public void setProject_id(String project_id) {
		this.project_id = project_id;
	}

	public void setProject_id_flag(String project_id_flag) {
		this.project_id_flag = project_id_flag;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRegion_flag(String region_flag) {
		this.region_flag = region_flag;
	}

	public void setSdk_version_name(String sdk_version_name) {
		this.sdk_version_name = sdk_version_name;
	}

	public void setSdk_version_name_flag(String sdk_version_name_flag) {
		this.sdk_version_name_flag = sdk_version_name_flag;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setSpeed_flag(String speed_flag) {
		this.speed_flag = speed_flag;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreet_flag(String street_flag) {
		this.street_flag = street_flag;
	}

	public void setTelco_name(String telco_name) {
		this.telco_name = telco_name;
	}

	public void setTelco_name_flag(String telco_name_flag) {
		this.telco_name_flag = telco_name_flag;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setType_flag(String type_flag) {
		this.type_flag = type_flag;
	}

	public void setUpdate_flag(String update_flag) {
		// The stored update_flag is not tied to any other field here. Changing a value or a flag
		// through another setter does not change it.
		this.update_flag = update_flag;
	}

	public void setWifi_mac_id(String wifi_mac_id) {
		this.wifi_mac_id = wifi_mac_id;
	}

	public void setWifi_mac_id_flag(String wifi_mac_id_flag) {
		// This is the last setter. Like the others, it stores its argument directly and returns
		// nothing, so calls cannot be chained.
		this.wifi_mac_id_flag = wifi_mac_id_flag;
	}



	// user_profile_fields
	private String os_name;
	/**
	 * The value fields in this group are unset until their setters run. Several use a capital
	 * first letter (Dob, Gender, Age, Email, Language), and the matching setters depend on that
	 * case difference.
	 */
	private String os_version;
	private String device_id;
	private String model;
	private String brand;
	private String manufacturer;
	private String api_version;
	private String project_id;
	private String contentLanguage;
	private String compilationid;
	private String custom;
	private String code;
	/**
	 * These five capitalized fields are the ones whose setters assign without "this.". Renaming a
	 * field or its parameter to the same spelling would make those setters do nothing.
	 */
	private String Dob;
	private String Gender;
	private String Age;
	private String Email;
	private String Language;
	private String imsi;
	private String wifi_mac_id;
	private String gprs_mac_id;
	private String telco_name;
	private String msisdn;
	private String mnc;
	private String mcc;
	private String city;
	private String country;
	private String postal_code;
	private String region;
	private String street;
	private String advertisement_id;
	private String default_account_id;
	private String os_id;
	private String phone_no;
	private String app_name;
	private String package_name;
	private String sdk_version_name;

	/**
	 * These four fields are stored as strings like all the rest. Nothing here converts them to
	 * numbers or relates them to each other.
	 */
	private String latitude;
	private String longitude;
	private String type;
	private String speed;

	/**
	 * In this group only gmail_id is guarded against null by its setter. The others hold null
	 * until set, and can hold it again afterwards.
	 */
	private String gmail_id;
	private String gmail_name;
	private String gmail_given_name;
	private String gmail_family_name;
	private String gmail_gender;
	private String gmail_locale;
	private String gmail_picture;
	private String gmail_plus_link;

	/**
	 * These fields have plain accessors with no null handling. A caller that reads them before
	 * setting them gets null.
	 */
	private String fb_id;
	private String fb_name;
	private String fb_first_name;
	private String fb_last_name;
	private String fb_gender;
	private String fb_email;
	private String fb_birthday;
	private String fb_locale;
	private String fb_updated_time;

	// flags
	private String os_name_flag;
	/**
	 * Each flag field shares its name with a value field plus "_flag", except that dob_flag,
	 * gender_flag, age_flag, email_flag and language_flag are lower case while their value fields
	 * are capitalized.
	 */
	private String os_version_flag;
	private String device_id_flag;
	private String model_flag;
	private String brand_flag;
	private String manufacturer_flag;
	private String api_version_flag;
	private String project_id_flag;
	private String contentLanguage_flag;
	private String compilationid_flag;
	private String custom_flag;
	private String code_flag;
	/**
	 * These five lower-case flag names pair with the capitalized value fields above. Their setters
	 * use "this." because parameter and field names match exactly.
	 */
	private String dob_flag;
	private String gender_flag;
	private String age_flag;
	private String email_flag;
	private String language_flag;
	private String imsi_flag;
	private String wifi_mac_id_flag;
	private String gprs_mac_id_flag;
	private String telco_name_flag;
	private String msisdn_flag;
	private String mnc_flag;
	private String mcc_flag;
	private String city_flag;
	private String country_flag;
	private String postal_code_flag;
	private String region_flag;
	private String street_flag;
	private String advertisement_id_flag;
	private String default_account_id_flag;
	private String os_id_flag;
	private String phone_no_flag;
	private String app_name_flag;
	private String package_name_flag;
	private String sdk_version_name_flag;

	/**
	 * The location flags are independent strings like the rest. Setting latitude_flag does not
	 * affect longitude_flag.
	 */
	private String latitude_flag;
	private String longitude_flag;
	private String type_flag;
	private String speed_flag;

	/**
	 * Unlike the setter for gmail_id, setGmail_id_flag keeps null as given. This flag can
	 * therefore be null while its value field is an empty string.
	 */
	private String gmail_id_flag;
	private String gmail_name_flag;
	private String gmail_given_name_flag;
	private String gmail_family_name_flag;
	private String gmail_gender_flag;
	private String gmail_locale_flag;
	private String gmail_picture_flag;
	private String gmail_plus_link_flag;

	private String fb_id_flag;
	private String fb_name_flag;
	private String fb_first_name_flag;
	private String fb_last_name_flag;
	private String fb_gender_flag;
	private String fb_email_flag;
	private String fb_birthday_flag;
	private String fb_locale_flag;
	private String fb_updated_time_flag;

	/**
	 * These three fields have no "_flag" partner, and no other method in the class reads or
	 * updates them.
	 */
	private String profile_thread_timer;
	/**
	 * update_flag is written only through setUpdate_flag. No other setter changes it when profile
	 * data changes.
	 */
	private String update_flag;
	/**
	 * last_updated_time is not refreshed by any setter here. It keeps its last assigned string
	 * until setLast_updated_time is called again.
	 */
	private String last_updated_time;

	
}
