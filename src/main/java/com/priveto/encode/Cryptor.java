package com.priveto.encode;

/**
 * Thin wrapper that passes every encrypt and decrypt call, including the offset and length
 * variant, unchanged to CryptorImpl_.
 */
public  class Cryptor
{
	CryptorImpl_ impl = new CryptorImpl_();
	
	public byte[] encrypt(byte [] buff, byte[] key){
		return impl.encrypt(buff, key);
	}
	public  byte[] decrypt(byte [] decryptdata, byte[] newKey){
		return impl.decrypt(decryptdata, newKey);
	}
	public  byte[] decrypt(byte[] in ,int off,int len,byte[] key){
		return impl.decrypt(in, off, len, key);
	}
}
