package net.ralrivel.dayi.im.phone.student.pay;

import net.ralrivel.pay.thirdparty.common.util.AESTool;

/**
 * CedupayCoreTest 所用的加解密，与 AESTool 相同
 */
public class AESToolTest extends AESTool {
}
