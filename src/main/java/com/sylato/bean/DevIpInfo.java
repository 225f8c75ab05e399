/*
 * Holds a device's network settings: address, subnet mask, gateway and DNS, plus a DHCP flag and
 * the link type. Each setting is kept as one int, four int parts and a string. The class never
 * derives one form from another, so callers must keep the forms in step.
 */
package com.sylato.bean;

import java.io.Serializable;

public class DevIpInfo implements Serializable
{
	private static final long serialVersionUID = -2634083801148643119L;
	public int ipAddress;
	public int ipAddress1;
	public int ipAddress2;
	public int ipAddress3;
	public int ipAddress4;
	public String ipAddressStr;
	public int subNetMask;
	public int subNetMask1;
	public int subNetMask2;
	public int subNetMask3;
	public int subNetMask4;
	public String subNetMaskStr;
	public int gateway;
	public int gateway1;
	public int gateway2;
	public int gateway3;
	public int gateway4;
	public String gatewayStr;
	public int dns;
	public int dns1;
	public int dns2;
	public int dns3;
	public int dns4;
	public String dnsStr;
	public boolean fgDhcp;
	public int iCurLinkType;// 1-Wire,0-wifi

	public DevIpInfo()
	{
	}
	
	/**
	 * Copies every int and boolean field but none of the four string fields, so those start null
	 * in the copy.
	 */
	public DevIpInfo(DevIpInfo info)
	{
		this.ipAddress = info.ipAddress;
		this.ipAddress1 = info.ipAddress1;
		this.ipAddress2 = info.ipAddress2;
		this.ipAddress3 = info.ipAddress3;
		this.ipAddress4 = info.ipAddress4;
		this.subNetMask = info.subNetMask;
		this.subNetMask1 = info.subNetMask1;
		this.subNetMask2 = info.subNetMask2;
		this.subNetMask3 = info.subNetMask3;
		this.subNetMask4 = info.subNetMask4;
		this.gateway = info.gateway;
		this.gateway1 = info.gateway1;
		this.gateway2 = info.gateway2;
		this.gateway3 = info.gateway3;
		this.gateway4 = info.gateway4;
		this.dns = info.dns;
		this.dns1 = info.dns1;
		this.dns2 = info.dns2;
		this.dns3 = info.dns3;
		this.dns4 = info.dns4;
		this.fgDhcp = info.fgDhcp;
		this.iCurLinkType = info.iCurLinkType;
	}
}
