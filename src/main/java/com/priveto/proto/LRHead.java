/*
 * Builds the serialized protobuf Head that goes in front of each protocol request. The Head holds
 * a CSHead with command, sequence, session, result and client fields, a LoginSig, and the module
 * and head type ids. Both getHead overloads fill the same CSHead fields, and the second one also
 * adds a transfer IP and port. The LoginSig carries the caller's signature bytes when they are
 * given. Otherwise it carries the bytes getLoginSig produces by joining client fields into one
 * array and encrypting them with a key derived from the password.
 */
package com.priveto.proto;

import android.util.Log;

import com.google.protobuf.ByteString;
import com.priveto.encode.Cryptor;
import com.priveto.encode.EncodeMD5;
import com.priveto.utils.RegLogUtils;

import rennevia.im.rennevia_im_msg_head.CSHead;
import rennevia.im.rennevia_im_msg_head.Head;
import rennevia.im.rennevia_im_msg_head.LoginSig;

/**
 * 封装每个协议请求的HEAD头
 *
 */
public class LRHead {

	/**
	 * Returns the whole Head as protobuf bytes. The String arguments that reach CSHead setters
	 * must not be null, because generated protobuf string setters throw NullPointerException on
	 * null. psd and key are read only when byteString is null or empty.
	 */
	public static byte[] getHead(String psd,String key, int cshead_version,
			int cshead_fromuid,
			int 				cshead_miancmd,
			int 				cshead_subcmd,
			int 				cshead_msgreq,	
			int 				cshead_sessionid,
			int 				cshead_retrytimes,
			int 				cshead_resultcode,
			int 				cshead_resultsubcode,
			String 				cshead_errormsg,
			int 				loginsig_sigtype,
			int 				head_moduleid,
			int 				head_headtype,
			String 				phone,
			byte[]				byteString,
			int 				to_uid,
			String OsVersion){
		
		// Session id, retry times and the result codes go into uint32 fields. A negative Java int
		// keeps its bits, so -1 is read on the wire as 4294967295.
		CSHead.Builder cshead = CSHead.newBuilder()  
				.setInt32Version(cshead_version)    
				.setInt32FromUid(cshead_fromuid)   
				.setInt32Maincmd(cshead_miancmd)    
				.setInt32Subcmd(cshead_subcmd)    
				.setInt32MsgSeq(cshead_msgreq)     
				.setUint32RetryTimes(cshead_retrytimes)  
				.setUint32SessionId(cshead_sessionid)  
				.setUint32ResultCode(cshead_resultcode)
				.setUint32ResultSubcode(cshead_resultsubcode)   
				.setStrErrorMsg(cshead_errormsg)     
				.setStrPhoneNum(phone)
				.setInt32ToUid(to_uid)
				.setStrOsVersion(OsVersion);

		
		
		LoginSig.Builder loginsig;
		
		// A caller-supplied signature takes priority: a 32-byte array is copied into LoginSig
		// unchanged. Null or zero length falls back to getLoginSig, whose output changes on every
		// call because it includes a random part and the current time.
		if (byteString!=null&&byteString.length!=0) {
			// Logs the main command in hex, so cshead_miancmd 4097 is printed as 0x1001.
			Log.e("sig的长度", byteString.length+"   发送的cmd   0x"+Integer.toHexString(cshead_miancmd));
			loginsig = LoginSig.newBuilder()
							 .setInt32SigType(loginsig_sigtype)
							 .setBytesSig(ByteString.copyFrom(byteString));

		}else {
			Log.i("不传sig", "");
			loginsig = LoginSig.newBuilder()
							.setInt32SigType(loginsig_sigtype)
							.setBytesSig(ByteString.copyFrom(getLoginSig(psd, key)));

		}
	
		// setMsgCshead and setMsgLoginSig take builders and build them here, so every field has to
		// be set on those builders before this line.
		Head.Builder build = Head.newBuilder().setInt32ModuleId(head_moduleid)
											  .setInt32HeadType(head_headtype)
				                              .setMsgCshead(cshead)
				                              .setMsgLoginSig(loginsig);
		
		return build.build().toByteArray();
		
	
	}
	
	/**
	 * 中转协议
	 */
	public static byte[] getHead(String psd,String key, int cshead_version,
			int cshead_fromuid,
			int 				cshead_miancmd,
			int 				cshead_subcmd,
			int 				cshead_msgreq,	
			int 				cshead_sessionid,
			int 				cshead_retrytimes,
			int 				cshead_resultcode,
			int 				cshead_resultsubcode,
			String 				cshead_errormsg,
			int 				loginsig_sigtype,
			int 				head_moduleid,
			int 				head_headtype,
			String 				phone,
			byte[]				byteString,
			int 				to_uid,
			String OsVersion,
			String transforIp,
			int transforPort){
		
		CSHead.Builder cshead = CSHead.newBuilder()  
				.setInt32Version(cshead_version)    
				.setInt32FromUid(cshead_fromuid)   
				.setInt32Maincmd(cshead_miancmd)    
				.setInt32Subcmd(cshead_subcmd)    
				.setInt32MsgSeq(cshead_msgreq)     
				.setUint32RetryTimes(cshead_retrytimes)  
				.setUint32SessionId(cshead_sessionid)  
				.setUint32ResultCode(cshead_resultcode)
				.setUint32ResultSubcode(cshead_resultsubcode)   
				.setStrErrorMsg(cshead_errormsg)     
				.setStrPhoneNum(phone)
				.setInt32ToUid(to_uid)
				.setStrOsVersion(OsVersion);


		// The transfer fields are set only when an IP is present and the port is nonzero. This has
		// to happen before the builder is attached to Head below, since attaching builds it.
		if (transforIp!=null&&transforPort!=0) {
			cshead.setStrTransforIp(transforIp).setInt32TransforPort(transforPort);
			
		}
		LoginSig.Builder loginsig;
		
		if (byteString.length!=0) {
			
			// Same hex log as the other overload, for example 0x1001 for main command 4097.
			Log.e("sig的长度", byteString.length+"   发送的cmd   0x"+Integer.toHexString(cshead_miancmd));
			loginsig = LoginSig.newBuilder()
							 .setInt32SigType(loginsig_sigtype)
							 .setBytesSig(ByteString.copyFrom(byteString));

		}else {
			Log.i("不传sig", byteString.length+"");
			loginsig = LoginSig.newBuilder()
							.setInt32SigType(loginsig_sigtype)
							.setBytesSig(ByteString.copyFrom(getLoginSig(psd, key)));

		}
	
		Head.Builder build = Head.newBuilder().setInt32ModuleId(head_moduleid)
											  .setInt32HeadType(head_headtype)
											  .setMsgCshead(cshead)
				                              .setMsgLoginSig(loginsig);
		
		return build.build().toByteArray();
		
	
	}
	/**
	 * 获取LoginSig
	 * @param pass 明文密码
	 * @return LoginSig
	 */
	public static byte[]  getLoginSig(String pass,String key){
		
		//====================取得TGTGT begin
		String wTGTGTVer = "1";                                 
		String dwRandom = RegLogUtils.getRandomString(4);                                  
		String dwAppid  = "1";   
		
		String dwAppClientVer= "1";                      
		String Uid ="0";  
		long  dwInitTime = System.currentTimeMillis();                                  
		String dwClientIP= "0";                
		String GTKey_TGTGT = key;                         
		
		// The pieces are joined in pairs, then the pairs are joined, and finally the two halves,
		// which keeps the field order above; key must not be null because getBytes is called on
		// it.
		byte[] byte1 = RegLogUtils.arraycat( wTGTGTVer.getBytes(), dwRandom.getBytes()); 
		byte[] byte2 = RegLogUtils.arraycat( dwAppid.getBytes(), dwAppClientVer.getBytes()); 
		byte[] byte3 = RegLogUtils.arraycat( Uid.getBytes(), Long.toString(dwInitTime).getBytes()); 
		byte[] byte4 = RegLogUtils.arraycat( dwClientIP.getBytes(), GTKey_TGTGT.getBytes()); 
		byte[] byte5 = RegLogUtils.arraycat(byte1,byte2);
		byte[] byte6 = RegLogUtils.arraycat(byte3,byte4);
		byte[] byte7 = RegLogUtils.arraycat(byte5,byte6);
		// The encryption key is the first 16 characters of EncodeMD5.hash applied twice to the
		// password; the hash text must be at least 16 characters long or substring throws.
		String TGTGT = new EncodeMD5().hash(EncodeMD5.hash(pass)).substring(0, 16);
		Cryptor Cryptor = new Cryptor();
		byte[] encrypt_out = Cryptor.encrypt(byte7, TGTGT.getBytes());
		//返回用TGTGT加密后得到的 TGT 		
		return encrypt_out;
	}
	
}
