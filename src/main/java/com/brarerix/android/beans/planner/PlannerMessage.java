/*
 * Pairs one planner item of any type with a DocumentType tag, so mixed posts, messages and tasks
 * can sit in one list. The tag's getParserClass gives the class that matches each kind of item.
 */
package com.brarerix.android.beans.planner;

import com.brarerix.android.beans.outbound.Message;
import com.brarerix.android.beans.outbound.Post;
import com.brarerix.android.beans.outbound.PostApprovalTask;

/**
 * The constructor does not check that object is an instance of the class named by objectType, so
 * the two can disagree.
 */
public class PlannerMessage<T> {
    T object;
    DocumentType objectType;

    public PlannerMessage(T object, DocumentType objectType) {
        this.object = object;
        this.objectType = objectType;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public DocumentType getObjectType() {
        return objectType;
    }

    public void setObjectType(DocumentType objectType) {
        this.objectType = objectType;
    }

	/**
	 * Each of the three constants maps to one class; the raw Class type means callers get no
	 * compile-time type from getParserClass.
	 */
	public enum DocumentType {
        POST(Post.class),
        MESSAGE(Message.class),
        TASK(PostApprovalTask.class);

        private Class mClass;

        DocumentType(Class clazz) {
            this.mClass = clazz;
        }

        public Class getParserClass() {
            return mClass;
        }
    }
}
