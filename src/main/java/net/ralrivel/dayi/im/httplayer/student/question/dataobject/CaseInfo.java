/*
 * Empty class with no fields or methods.
 */
package net.ralrivel.dayi.im.httplayer.student.question.dataobject;

public class CaseInfo {
}
