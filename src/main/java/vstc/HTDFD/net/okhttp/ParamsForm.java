/*
 * Builds JSON request bodies as plain strings for registration, password reset, login, account
 * binding, device, alarm-service and push-token calls. Each public static method fills one fixed
 * String.format template with its arguments and returns the text, or null after printing the stack
 * trace when something in its try block throws. Some builders also add a stamp, built in one fixed
 * sequence: take a value from RandomUtils, read the current time in milliseconds, pass both to
 * EncryptionUtils.getRequestEncryp, then write all three as date, ran and encryp. Account
 * passwords pass through EncryptionUtils.MD5 before they are written, while device passwords are
 * written exactly as given.
 */
package vstc.HTDFD.net.okhttp;

import java.util.TimeZone;

import vstc.HTDFD.utils.EncryptionUtils;
import vstc.HTDFD.utils.RandomUtils;

/**
 * Holds only static builders and no fields, so nothing is shared between calls and the builders
 * can be called in any order. A null result from any builder means its try block threw.
 */
public class ParamsForm {

	/***************************注册start******************************************************************************************************************************************************************/
	
	/**
	 *用户名注册参数
	 * @param userName 电子邮箱
	 * @param password 密码
	 * @return
	 */
	public static String getRegisterParams(String userName, String password){
		// The random value is drawn before the try block, so an exception from RandomUtils reaches
		// the caller instead of becoming a null return.
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			// One clock reading is both handed to getRequestEncryp and written as date. The body's
			// date, ran and encryp therefore always describe the same inputs, and they must keep
			// coming from this one reading and this one random value.
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			// %s on a long prints its decimal digits, so a reading of 1234 becomes "date":"1234",
			// a JSON string rather than a number. oemid is always the literal OEM here.
			String params = String.format("{\"name\":\"%s\", \"password\":\"%s\","
					+ "\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
					userName, EncryptionUtils.MD5(password),
					"OEM", date, random, encryp);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when the try block threw, for example from the MD5 or getRequestEncryp
		// call. Callers must treat null as no body built.
		return null;
	}
	
	/**
	 *修改V2设备参数
	 * @param authKey 登录凭证
	 * @param userId 用户id
	 * @param deviceId 设备id
	 * @param nickName 设备昵称
	 * @param password 设备密码
	 * @return
	 */
	public static String getModifyV2DeviceParams(String authKey, String userId, String deviceId, String nickName, String password){
		try {
			// The device fields sit in a nested info object, unlike the flat device builders
			// further down. For example, nickname cam and password p1 end the body with
			// "info":{"nickname":"cam","password":"p1"}}. This body carries no date, ran or
			// encryp, and the device password is not hashed.
			String params = String.format("{\"authkey\":\"%s\","
					+ "\"userid\":\"%s\","
					+ "\"did\":\"%s\","
					+ "\"info\":{"
					+ "\"nickname\":\"%s\","
					+ "\"password\":\"%s\"}}",
					authKey, userId,
					deviceId,nickName,password);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 *手机号注册-获取验证码参数
	 * @param phoneNumber 手机号
	 * @return
	 */
	public static String getPhoneCheckCodeParams(String phoneNumber){
		// Uses the same date, ran and encryp stamp as the registration body, with the phone number
		// as tel and no password field.
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			String params = String.format("{\"tel\":\"%s\","
					+ "\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
					 phoneNumber, "OEM", date, random, encryp);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 手机号注册参数
	 * @param phone 手机号
	 * @param password 密码
	 * @param phoneCheckCode 验证码
	 * @return
	 */
	public static String getPhoneRegisterParams(String phone, String password, String phoneCheckCode){
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			// Only the password is hashed. The verification code goes in unchanged as code, and
			// the number goes in as tel.
			String params = String.format("{\"tel\":\"%s\",\"password\":\"%s\",\"code\":\"%s\","
					+ "\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
					phone,EncryptionUtils.MD5(password),phoneCheckCode,"OEM", date, random, encryp);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/***************************注册end********************************************************************************************************************************************************************/
	
	/***************************忘记密码start***************************************************************************************************************************************************************/
	
	/**
	 * 用户手机获取验证码参数
	 * @param phoneNum 手机号
	 * @return
	 */
	public static String getForgetPwdPhoneCheckCodeParams(String phoneNum){
		// For the same number, clock reading and random value, this produces text identical to
		// getPhoneCheckCodeParams, because the templates match field for field.
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			String params = String.format("{\"tel\":\"%s\","
					+ "\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
					 phoneNum,"OEM", date, random, encryp);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 手机忘记密码修改参数
	 * @param phone 手机号
	 * @param password 密码
	 * @param phoneCheckCode 验证码
	 * @return
	 */
	public static String getForgetPwdPhoneParams(String phone, String password, String phoneCheckCode){
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			// Here the phone number is written under userid rather than tel, and the template has
			// no oemid field, unlike the other stamped bodies in this class.
			String params = String.format("{\"userid\":\"%s\",\"password\":\"%s\",\"code\":\"%s\","
					+ "\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\"}",
					phone,EncryptionUtils.MD5(password),phoneCheckCode, date, random, encryp);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 邮箱忘记密码修改参数
	 * @param email 邮箱地址
	 * @param language 语言
	 * @return
	 */
	public static String getForgetPwdEmailParams(String email, String language){
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			// language is placed after encryp. The stamp comes from date and random only, so email
			// and language have no effect on encryp.
			String params = String.format("{\"email\":\"%s\","
					+ "\"oemid\":\"%s\",\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"language\":\"%s\"}",
					email, "OEM", date, random, encryp,language);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/***************************忘记密码end***************************************************************************************************************************************************************/
	
	/***************************登录start*****************************************************************************************************************************************************************/
	
	/**
	 * 正常登录方式参数
	 * @param name 用户名/邮箱/手机号
	 * @param password 密码
	 * @return
	 */
	public static String getNormalLoginParams(String name, String password, String clientUuid, String clientModel,
			String clientName, String language){
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			// client_type is formatted with %d from the constant 1 but sits inside quotes, giving
			// "client_type":"1". The account password is sent as pwd here, not as password.
			String params = String.format("{\"userid\":\"%s\",\"pwd\":\"%s\","
					+"\"client_type\":\"%d\",\"client_uuid\":\"%s\",\"client_Model\":\"%s\",\"client_name\":\"%s\",\"language\":\"%s\","
					+ "\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"zone\":\"%s\"}",
					name, EncryptionUtils.MD5(password),1,clientUuid, clientModel, clientName, language,
					date, random, encryp,TimeZone.getDefault().getID());
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 自动登录参数
	 * @param userName 用户名/邮箱/手机号
	 * @param clientUuid 客户端uuid
	 * @return
	 */
	public static String getAutoLoginParams(String userName,String clientUuid, String authkey, String language){
		try {
			// Unlike the normal login body, this one carries no date, ran, encryp, password,
			// client model or zone. Only the four arguments appear, in this order.
			String params = String.format("{\"userid\":\"%s\"," 
					+"\"client_uuid\":\"%s\",\"authkey\":\"%s\",\"language\":\"%s\"}"
					,userName,clientUuid,authkey,language);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 第三方登录参数
	 * @param openId 第三方openId
	 * @param accessToken 第三方Token
	 * @param accountType 第三方类型
	 * @param language 语言
	 * @return
	 */
	public static String getThirdLoginParams(String openId, String accessToken, String accountType,String client_uuid,
			String clientModel, String clientName, String language){
		String random = RandomUtils.getRandom(RandomUtils.NUMBERS, 4);
		try {
			long date = System.currentTimeMillis();
			String encryp = EncryptionUtils.getRequestEncryp(date, random);
			// Writes the openid and access_token as given, plus oemid, the same client fields and
			// zone as getNormalLoginParams, and the usual stamp. There is no password field.
			String params = String.format("{\"openid\":\"%s\",\"access_token\":\"%s\","
					+ "\"account_type\":\"%s\",\"oemid\":\"%s\",\"client_type\":\"%d\",\"client_uuid\":\"%s\",\"client_Model\":\"%s\",\"client_name\":\"%s\",\"language\":\"%s\","
					+ "\"date\":\"%s\",\"ran\":\"%s\",\"encryp\":\"%s\",\"zone\":\"%s\"}",
					openId, accessToken,accountType,"OEM",1,client_uuid,clientModel, clientName,language,
					date, random, encryp,TimeZone.getDefault().getID());
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 检测当前用户是否登录
	 * @return
	 */
	public static String getCheckLoginParams(String userId){
		try {
			// A single-field body: userId u1 yields {"userid":"u1"}. A null userId is printed by
			// %s as the text null inside the quotes.
			String params = String.format("{\"userid\":\"%s\"}",userId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 退出登录
	 * @param userId 用户id
	 * @param authKey
	 * @return
	 */
	public static String getExitLoginParams(String userId,String authKey){
		try {
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",userId,authKey);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取用户基本信息
	 * @param name 用户名
	 * @return
     */
	public static String getUserBaseInfoParams(String name){
		try {
			// Looks the account up by name, with oemid fixed to OEM. No authkey is included.
			String params = String.format("{\"name\":\"%s\",\"oemid\":\"%s\"}",name,"OEM");
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取用户信息
	 * @param authKey 登录凭证
	 * @param userId 用户id
	 * @return
     */
	public static String getUserInfoParams(String authKey,String userId){
		try {
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",authKey,userId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改昵称
	 * @param authKey 登录凭证
	 * @param userId 用户id
	 * @param realName 用户名
	 * @return
     */
	public static String getModifyNicknameParams(String authKey,String userId,String realName){
		try {
			// The realName argument is written under the lowercase key realname.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"realname\":\"%s\"}",authKey,userId,realName);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改密码参数
	 * @param userName 用户名/邮箱/手机号
	 * @param authKey 登录凭证
	 * @param oldUserPwd 旧密码
	 * @param newUserPwd 新密码
	 * @return
     */
	public static String getModifyUserPwdParams(String userName,String authKey,String oldUserPwd, String newUserPwd){
		try {
			// Both the old and new passwords go through EncryptionUtils.MD5, so an exception from
			// either call makes the method return null. The userName argument fills userid.
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"oldPassword\":\"%s\",\"newPassword\":\"%s\"}",
					userName,authKey,EncryptionUtils.MD5(oldUserPwd),EncryptionUtils.MD5(newUserPwd));
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 上传用户头像
	 * @param userName 用户名
	 * @param authKey 登录凭证
	 * @return
     */
	public static String getUploadHeadPhotoParams(String userName,String authKey){
		try {
			// The body only names the account and its authkey. No photo data is part of this
			// string.
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",userName,authKey);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 绑定电话
	 * @param userId 用户id
	 * @param authKey 登录凭证
	 * @param userTel 用户手机号
	 * @return
     */
	public static String getBindTelCodeParams(String userId,String authKey,String userTel){
		try {
			// This body carries tel and oemid, while getBindTelParams carries only the code. The
			// number therefore appears in this request and not in that one.
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"tel\":\"%s\",\"oemid\":\"%s\"}"
					,userId,authKey,userTel,"OEM");
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 绑定手机号
	 * @param userId 用户id
	 * @param authKey 登录凭证
	 * @param userTelCode 用户手机号验证码
	 * @return
     */
	public static String getBindTelParams(String userId,String authKey,String userTelCode){
		try {
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"code\":\"%s\"}"
					,userId,authKey,userTelCode);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 绑定邮箱
	 * @param userId 用户id
	 * @param authKey 登录凭证
	 * @param email 邮箱地址
	 * @param language 语言
	 * @return
	 */
	public static String getBindEmailParams(String userId,String authKey,String email, String language){
		try {
			// email and language are passed through unchanged. There is no oemid or stamp.
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"email\":\"%s\",\"language\":\"%s\"}"
					,userId,authKey,email,language);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 绑定QQ
	 * @param userId 用户id
	 * @param authKey 登录凭证
	 * @param openId TP账号openId
	 * @param accessToken TP账号Token
	 * @return
	 */
	public static String getBindQQParams(String userId,String authKey,String openId,String accessToken){
		try {
			// Has the same template as getBindSinaParams, so the two bodies differ only in which
			// builder, and so which request, uses them.
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"openid\":\"%s\",\"access_token\":\"%s\"}"
					,userId,authKey,openId,accessToken);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 绑定新浪微博
	 * @param userId 用户id
	 * @param authKey 登录凭证
	 * @param openId TP账号openId
	 * @param accessToken TP账号Token
	 * @return
	 */
	public static String getBindSinaParams(String userId,String authKey,String openId,String accessToken){
		try {
			String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"openid\":\"%s\"," +
					"\"access_token\":\"%s\"}"
					,userId,authKey,openId,accessToken);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/***************************登录end*******************************************************************************************************************************************************************/
	
	/***************************设备start*******************************************************************************************************************************************************************/
	
	/**
	 * 添加设备
	 * @param authKey
	 * @param userId
	 * @param nickName
	 * @param deviceId
	 * @param devicePussWord
	 * @param type
	 * @param devModel 设备型号
	 * @return
	 */
	public static String getAddDeviceParams(String authKey,String userId,  String nickName,
						String deviceId, String devicePussWord,String type, String devModel){
		try {
			// In this add body the device id goes under uid, devicePussWord is written unhashed as
			// password, and devModel goes in as model.
			String params = String.format("{\"authkey\":\"%s\","
					+ "\"userid\":\"%s\",\"nickname\":\"%s\",\"uid\":\"%s\","
					+ "\"password\":\"%s\",\"type\":\"%s\",\"model\":\"%s\"}",
					authKey, userId, nickName, deviceId, devicePussWord,type, devModel);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 添加智能门铃
	 * @param authKey
	 * @param userId
	 * @param nickName
	 * @param deviceId
	 * @param devicePussWord
	 * @param type
	 * @param from
	 * @return
	 */
	public static String getAddDeviceSmartBellParams(String authKey,String userId,  String nickName,
													 String deviceId, String devicePussWord,String type, String from){
		try {
			// Matches getAddDeviceParams except that the last field is from instead of model.
			String params = String.format("{\"authkey\":\"%s\","
							+ "\"userid\":\"%s\",\"nickname\":\"%s\",\"uid\":\"%s\","
							+ "\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}",
					authKey, userId, nickName, deviceId, devicePussWord,type,  from);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getAddV2DeviceSmartBellParams(String authKey,String userId,  String nickName,
													 String deviceId, String devicePussWord,String type, String from){
		try {
			// Matches getAddDeviceSmartBellParams field for field, except that the device id is
			// keyed did instead of uid.
			String params = String.format("{\"authkey\":\"%s\","
							+ "\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\","
							+ "\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}",
					authKey, userId, nickName, deviceId, devicePussWord,type,  from);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//设置WiFi设备
	public static String setWifiDeviceParams(String authkey,String userId, String type, String deviceId){
		try {
			// The spaces around the braces are JSON whitespace and do not change the parsed
			// object. The device id is keyed uid.
			String params = String.format(" { \"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\",\"uid\":\"%s\" } "
					,authkey,userId,type,deviceId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 远程开锁
	 */
	public static String setUnlockParams(String did){
		try {
			// Sends only the device id under did, with no authkey or userid.
			String params = String.format(" { \"did\":\"%s\" } ",did);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getAddV2DeviceSmartMQTTParams(String authKey,String userId,  String nickName, String deviceId, String devicePussWord,String type){
		try {
			// This overload has no from field. It uses the same did-keyed fields as the
			// seven-argument version, which appends from as its last field.
			String params = String.format("{\"authkey\":\"%s\","
							+ "\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\","
							+ "\"password\":\"%s\",\"type\":\"%s\"}",
					authKey, userId, nickName, deviceId, devicePussWord,type);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getAddV2DeviceSmartMQTTParams(String authKey,String userId,  String nickName,
													 String deviceId, String devicePussWord,String type, String from){
		try {
			// Same as getAddV2DeviceSmartBellParams in fields and order, including did and from.
			String params = String.format("{\"authkey\":\"%s\","
							+ "\"userid\":\"%s\",\"nickname\":\"%s\",\"did\":\"%s\","
							+ "\"password\":\"%s\",\"type\":\"%s\",\"from\":\"%s\"}",
					authKey, userId, nickName, deviceId, devicePussWord,type, from);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 删除设备
	 * @param authKey
	 * @param userId
	 * @param type 设备类型
	 * @param deviceId
	 * @return
	 */
	public static String getdeleteDeviceParams(String authKey,String userId, String type, String deviceId){
		try {
			// This removal identifies the device by type plus uid, whereas getdeleteV2DeviceParams
			// identifies it by did with no type.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\",\"uid\":\"%s\"}",
					authKey,userId,type,deviceId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getdeleteV2DeviceParams(String authKey,String userId, String did){
		try {
			// Three fields only; there is no type here, unlike the uid-keyed removal above.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"did\":\"%s\"}",
					authKey,userId,did);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 修改设备数据
	 * @param authKey
	 * @param userId
	 * @param type 设备类型
	 * @param deviceId
	 * @param key 修改类型
	 * @param value 修改类型的值
	 * @return
	 */
	public static String getModifyDeviceParams(
			String authKey,String userId, String type, String deviceId, String key, String value) {
		try {
			// A generic single-setting update: key names the setting and value gives its new
			// content, both as quoted strings. For example, key nickname and value door give
			// "key":"nickname","value":"door".
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"type\":\"%s\","
					+ "\"uid\":\"%s\",\"key\":\"%s\",\"value\":\"%s\"}",
					authKey,userId,type,deviceId,key,value);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取设备列表
	 * @param authKey
	 * @param userId
	 * @return
	 */
	public static String getDeviceListsParams(String authKey,String userId){
		try {
			// Sends only the account pair; no device or filter field is included.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",
					authKey,userId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/*******D1设备start********/
	/**
	 * 获取D1设备所有数据
	 * @param authKey
	 * @param userId
	 * @return
	 */
	public static String getD1DeviceDatasParams(String authKey,String userId,String deviceId){
		try {
			// Has the same template as getShareD1User, so only the request that uses it tells the
			// two apart.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
					authKey,userId,deviceId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 修改D1设备数据
	 * @param authKey
	 * @param userId
	 * @return
	 */
	public static String getUpdateD1DeviceDatasParams
	(String authKey,String userId,String deviceId,String adv, String dnd,String lowBattery){
		try {
			// The arguments go into differently named fields, in order: adv fills pushState, dnd
			// fills removeState and lowBattery fills lowPower.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\","
					+"\"pushState\":\"%s\",\"removeState\":\"%s\",\"lowPower\":\"%s\"}",
					authKey,userId,deviceId,adv, dnd,lowBattery);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 获取D1设备共享信息
	 * @param authKey
	 * @param userId
	 * @return
	 */
	public static String getShareD1User(String authKey,String userId,String deviceId){
		try {
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
					authKey,userId,deviceId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 删除共享信息
	 * @param authKey
	 * @param userId
	 * @return
	 */
	public static String deleteShareD1User(String authKey,String userId,String deviceId,String friendId){
		try {
			// friendId is written as del_userid, next to the account's own userid and the device
			// uid.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"del_userid\":\"%s\"}",
					authKey,userId,deviceId,friendId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/*********D1设备end*********/
	
	/***************************设备end*******************************************************************************************************************************************************************/
	
	/***************************报警详情start****************************************************************************************************************************************************************/
	/**
	 * 获取报警服务列表
	 * @param authKey
	 * @param userId
	 * @return
	 */
	public static String getAlarmCertenListParams(String authKey,String userId){
		try {
			// Has the same two-field shape as getDeviceListsParams.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\"}",
					authKey,userId);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 开通报警服务
	 * @param authKey
	 * @param id 服务id
	 * @return
	 */
	public static String setAlarmCertenOpenParams(String authKey,String userId,String uid,String id){
		try {
			// The service id argument goes under ac_id, and the device under uid.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\",\"ac_id\":\"%s\"}",
					authKey,userId,uid,id);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 关闭报警服务
	 * @param authKey
	 * @return
	 */
	public static String setAlarmCertenCloseParams(String authKey,String userId,String uid){
		try {
			// Closing a service sends no ac_id, only the device uid.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"uid\":\"%s\"}",
					authKey,userId,uid);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/***************************报警详情end****************************************************************************************************************************************************************/
	
	/***************************其他start****************************************************************************************************************************************************************/
	
	
	/***************************客云推送绑定start***************************************************************************************************************************************************************************/
	
	/**
	 * 设置个推推送
	 */
	public static String setPushGTTokenParams(String authKey,String userId,String uuid,String gtToken){
		try {
			// Each push-token builder writes authkey, userid, push_mark fixed to the literal
			// HTDFD, and one token key for its provider. This one uses push_token_gt.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_gt\":\"%s\"}",
					authKey,userId,"HTDFD",gtToken);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 设置小米推送
	 */
	public static String setPushXiaoMiTokenParams(String authKey,String userId,String uuid,String miToken){
		try {
			// The token key here is push_token_mi.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_mi\":\"%s\"}",
					authKey,userId,"HTDFD",miToken);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 设置华为推送
	 */
	public static String setPushHuaWeiTokenParams(String authKey,String userId,String uuid,String huaweiToken){
		try {
			// The token key here is push_token_huawei.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_huawei\":\"%s\"}",
					authKey,userId,"HTDFD",huaweiToken);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 设置谷歌推送
	 */
	public static String setGooglePushGTTokenParams(String authKey,String userId,String uuid,String googlePushToken){
		try {
			// The token key here is push_token_gcm.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_gcm\":\"%s\"}",
					authKey,userId,"HTDFD",googlePushToken);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 *ali推送绑定
	 * @param token ali token
	 * @return
	 */
	public static String setPushAliTokenParams(String authKey,String userId,String uuid,String token){
		try {
			// The token key here is push_token_ali.
			String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_ali\":\"%s\"}",
					authKey,userId,"HTDFD",token);
			return params;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/******************************客云推送绑定end********************************************************************************************************************************************************************/
	
	/***************************其他end**********************************************************************************************************************************************************************/
	
	

    public static String setAlamDigest( String userId,String authKey, String date){
        try {
            // Here date is a string supplied by the caller, not the millisecond reading used by
            // the stamped builders, and no ran or encryp comes with it.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"date\":\"%s\"}", userId,authKey,date);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUserPushStatusParams(String userId,String authKey){
        try {
            // Has the same two-field shape as getExitLoginParams, with userid written first.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}",userId,authKey);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNoticeBindTelCodeParams(String userId,String authKey,String userTel){
        try {
            // Has the same shape as getBindTelCodeParams but without the oemid field.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"tel\":\"%s\"}"
                    ,userId,authKey,userTel);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNoticeBindTelParams(String userId,String authKey,String userTel){
        try {
            // The third argument, named userTel, is written under code.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"code\":\"%s\"}",userId,authKey,userTel);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String modifyPushStateParams(String userId, String authKey, String type, String state){
        try {
            // type is written as object and state as state, both as quoted strings.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\",\"state\":\"%s\"}",
                    userId,authKey, type,state);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bindNoticeEmailParams(String userId,String authKey,String type, String email, String language){
        try {
            // type fills object, and email and language are added after it unchanged.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\",\"email\":\"%s\",\"language\":\"%s\"}",
                    userId,authKey,type, email, language);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String removeBindEmailParams(String userId,String authKey,String type){
        try {
            // Removal names only the object type; no email is sent.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\",\"object\":\"%s\"}",userId,authKey,type);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //删除关联手机
    public static String deleteRelationTelParams(String userId, String authKey){
        try {
            // Only the account pair is sent; the number itself is not part of the body.
            String params = String.format("{\"userid\":\"%s\",\"authkey\":\"%s\"}", userId,authKey);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String MqttInit(String client_uuid,String package_name, String clientModel){
        // params starts as null, so the final return gives null when formatting throws, the same
        // result the other builders give.
        String params = null;
        try {
            // Uses the same mixed-case client_Model key as the login bodies, alongside client_uuid
            // and package_name.
            params = String.format("{\"client_uuid\":\"%s\",\"package_name\":\"%s\",\"client_Model\":\"%s\"}",client_uuid,package_name, clientModel);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String setPushMQTTTokenParams(String authKey,String userId,String uuid,String token){
        try {
            // Follows the push-token pattern above, with the token written under push_token_eye4.
            String params = String.format("{\"authkey\":\"%s\",\"userid\":\"%s\",\"push_mark\":\"%s\",\"push_token_eye4\":\"%s\"}",
                    authKey,userId, "HTDFD",token);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
