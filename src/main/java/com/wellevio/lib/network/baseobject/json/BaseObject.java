package com.wellevio.lib.network.baseobject.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wellevio.lib.encryption.Des;

/**
 * @Description: json转换为对象的基类
 * 
 */
public class  BaseObject{
	private String act;

	/**
	 * @return the act
	 */
	public String getAct() {
		return act;
	}

	/**
	 * @param act
	 *            the act to set
	 */
	public void setAct(String act) {
		this.act = act;
	}
	/**
	 * 初使化函数，将json转换为对象
	 * 
	 * @param jsonstr
	 * @return
	 */
	public Object initWithJsonStr(String jsonstr) {
		// 使用Gson进行json转化
		Gson sourceGSON = new Gson();
		// 以下为将json转换对象
		Object bean = sourceGSON.fromJson(jsonstr, getClass());
		// A new instance of the runtime subclass is returned, and this object's own fields are not
		// changed.
		return bean;
	}
	/**
	 * 初使化函数，将带解码json字符 转换为对象 根据 desKey
	 * 
	 * @param jsonstr
	 * @return
	 */
	public Object initWithJsonDesStr(String jsonstr,String desKey,boolean... returnObject) {
		try {
			jsonstr=Des.decryptDES(jsonstr, desKey);
			// If true is passed as the only extra argument, the decrypted JSON string is returned
			// instead of a parsed object.
			if(returnObject!=null&&returnObject.length==1&&returnObject[0])
			{
				return jsonstr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// This is also reached when decryption throws, and the input is then parsed as it came.
		Gson sourceGSON = new Gson();
		Object bean = sourceGSON.fromJson(jsonstr, getClass());
		return bean;
	}

	/**
	 * 将对象转换成jsonStr
	 * 
	 * @return
	 */
	public String toJsonStr() {
		// 以下为使用Gson将序列号的类转换成json
		Gson resultGSON = new Gson();
		return resultGSON.toJson(this);
	}
	/**
	 * 将对象转换成jsonStr 再转码 des
	 * 
	 * @param deskey 
	 * @return
	 */
	public String toJsonDesStr(String desKey) {
		// 以下为使用Gson将序列号的类转换成json
		Gson resultGSON = new Gson();
		String str=resultGSON.toJson(this);
		try {
			str=Des.encryptDES(str, desKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If encryption throws, the plain JSON is returned.
		return str;
	}

	/**
	 * 初使化函数，将json转换为对象
	 * 
	 * @param jsonstr
	 * @return
	 */
	public Object initWithJsonStrT(String jsonstr) {
		// 使用Gson进行json转化
		Gson resultGSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
		// 以下为将json转换对象
		Object bean = resultGSON.fromJson(jsonstr, getClass());
		// Unlike initWithJsonStr, Date fields here are parsed with the yyyy-MM-dd HH:mm:ss
		// pattern.
		return bean;
	}
}
