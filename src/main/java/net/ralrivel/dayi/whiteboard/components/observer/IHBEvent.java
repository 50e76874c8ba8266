/*
 * Empty marker interface that declares no methods for implementers.
 */
package net.ralrivel.dayi.whiteboard.components.observer;

public interface IHBEvent {
}
