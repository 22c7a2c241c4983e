package com.bratevel.common.crypto;

final class HexCodec {

	/**
	 * 十六进制字符串转字节数组, 如 "0aff" 转为 {0x0a, (byte) 0xff}.
	 */
	static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
