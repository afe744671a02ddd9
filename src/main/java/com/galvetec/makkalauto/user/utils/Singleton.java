/*
 * Creates one instance each of four helper classes when the class loads, and hands out the same
 * objects through static getters. All callers therefore share those instances and any state inside
 * them.
 */
package com.galvetec.makkalauto.user.utils;

import com.galvetec.makkalauto.user.webservices.Webservices;

public class Singleton { 

    private static final EncryptionClass utilsInstance = new EncryptionClass();
    private static final Urls urlsInstance = new Urls();
    private static final Webservices webServiceInstance = new Webservices();
    private static final Utils utils = new Utils();
    
    public static Urls getURLs(){ return urlsInstance; }
    public static EncryptionClass getEncryption(){ return utilsInstance; }
    public static Webservices getWebServices(){ return webServiceInstance; }
    public static Utils getUtils(){ return utils; }
    
    
    
}
