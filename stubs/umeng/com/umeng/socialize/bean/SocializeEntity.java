// Stand-in for the Umeng social SDK (not served by any registry): the entity handed to listeners; callers read nothing from it.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
