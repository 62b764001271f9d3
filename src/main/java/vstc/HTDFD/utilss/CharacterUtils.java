/*
 * Builds random strings with java.util.Random. One method gives ten lowercase letters, and the
 * other gives a chosen length mixing upper case, lower case and digits.
 */
package vstc.HTDFD.utilss;

import java.util.Random;

public class CharacterUtils {
	public static String getRandomString() {
		Random random = new Random();
		// 一个字符缓存区，用户存放应用产生的字符，他是一个容器
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 10; i++) {

			// 生成一个长度10的字符串
			int number = random.nextInt(26);
			sb.append("abcdefghijklmnopqrstuvwxyz".charAt(number));
		}
		return sb.toString();
	}

	public static String getRandomString2(int length) { // length表示生成字符串的长度
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// Each position picks one of three character classes with equal chance, so about a
			// third of the characters are digits.
			switch (random.nextInt(3)) {
			case 0:// A-Z
				// Rounding Math.random()*25+65 gives 65..90, 'A'..'Z'. The two end letters are
				// half as likely as the others.
				sb.append(String.valueOf((char) (Math.round(Math.random() * 25 + 65))));
				break;
			case 1:// a-z
				sb.append(String.valueOf((char) (Math.round(Math.random() * 25 + 97))));
				break;
			case 2:// 0-9
				Random rand = new Random();
				int result = rand.nextInt(10); 
				sb.append(String.valueOf(result));
				break;
			}
		}
		return sb.toString();
	}
}
