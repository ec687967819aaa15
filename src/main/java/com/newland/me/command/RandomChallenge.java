/*
 * Sends a request with no fields under code {-15, 0x02} and reads back exactly eight bytes, held
 * as randomNum in the response.
 */
package com.newland.me.command;

import com.newland.me.command2.converter.ByteArrayConverter;
import com.newland.mtypex.command.CommandRequest;
import com.newland.mtypex.protocol.CommandDef;
import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.FieldDef;
import com.newland.mtypex.protocol.ResponseDef;

@CommandDef(code = { -15, 0x02 }, responseClass = RandomChallenge.RandomChallengeResponse.class)
public class RandomChallenge extends CommandRequest {

	@ResponseDef
	public static class RandomChallengeResponse extends CommandResponse {

		/**
		 * Declared fixed-width, since minLen and maxLen are both 8.
		 */
		@FieldDef(name = "应答数据", index = 0, maxLen = 8, minLen = 8, converter = ByteArrayConverter.class)
		private byte[] randomNum;

		/**
		 * @param randomNum
		 *            要设置的 randomNum
		 */
		public void setRandomNum(byte[] randomNum) {
			// Stores the reference as given, without checking that it is eight bytes long.
			this.randomNum = randomNum;
		}

		/**
		 * @return 返回 randomNum
		 */
		public byte[] getRandomNum() {
			// Returns the stored array itself, not a copy.
			return randomNum;
		}
	}
}
