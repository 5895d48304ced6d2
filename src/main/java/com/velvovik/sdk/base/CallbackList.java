/*
 * Keeps listeners in insertion order in a singly linked list; add, remove and clear hold the
 * instance lock, while first and next walk it without the lock. Removal relinks only the previous
 * node, so a node a walker already holds keeps its own next link and the walk goes on past it.
 */
package com.velvovik.sdk.base;

/**
 * A linked list of listeners that allows removal while it is walked: read next() before calling
 * a node's value.
 */
public final class CallbackList<T> {
    private Node<T> head;

    public synchronized void add(T value) {
        if (value == null) return;
        Node<T> last = null;
        for (Node<T> node = head; node != null; node = node.next) {
            // Duplicates are found by identity, so adding the same object twice keeps one node.
            if (node.value == value) return;
            last = node;
        }
        Node<T> node = new Node<>(value);
        if (last == null) head = node;
        else last.next = node;
    }

    public synchronized void remove(T value) {
        Node<T> prev = null;
        for (Node<T> node = head; node != null; node = node.next) {
            if (node.value == value) {
                if (prev == null) head = node.next;
                else prev.next = node.next;
                return;
            }
            prev = node;
        }
    }

    public synchronized void clear() {
        head = null;
    }

    public Node<T> first() {
        return head;
    }

    public static final class Node<T> {
        private final T value;
        private Node<T> next;

        Node(T value) {
            this.value = value;
        }

        public Node<T> next() {
            return next;
        }

        public T value() {
            return value;
        }
    }
}
