/*
 * Declares an abstract, empty subtype of NetWorkAct with no added members.
 */
package com.lanvifen.flyparents.base;

public abstract class BaseNoLoginAct extends NetWorkAct{

}
