/*
 * Holds a Long-keyed map of WebChangeReg inside a Serializable wrapper, for places that require a
 * Serializable value.
 */
package cn.com.zennelia.szgs.util;

import cn.com.zennelia.szgs.model.WebChangeReg;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable
{
	private Map<Long, WebChangeReg> map;

	 public Map<Long, WebChangeReg> getMap() {
		 return map;
	 }

	 public void setMap(Map<Long, WebChangeReg> map) {
		 this.map = map;
	 }
}
