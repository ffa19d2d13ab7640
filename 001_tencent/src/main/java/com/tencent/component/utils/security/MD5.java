/*
 * Fixes the algorithm to MD5 and inherits all the digest and hex methods.
 */
package com.tencent.component.utils.security;

import java.security.NoSuchAlgorithmException;

/**
 * <code>MD5摘要对象</code>
 */
public final class MD5 extends Digest {

    public MD5() throws NoSuchAlgorithmException {
        super("MD5");
    }
}
