/*
 * An empty holder class that declares no members.
 */
package net.ralrivel.dayi.im.phone.student.global;

public class Vars {
}
