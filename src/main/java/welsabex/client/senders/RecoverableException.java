/*
 * Gives an unchecked exception methods that can be redefined while the program runs, by binding
 * functions in a Clojure namespace with the class's own name. The static block creates the Vars
 * and loads the namespace source once, at class initialization. After that, every instance method
 * looks its Var up again on each call, so rebinding a function changes existing and future
 * instances alike. A function that is found receives this plus the Java arguments, and its return
 * value is cast to the method's return type.
 */
package welsabex.client.senders;

/**
 * Exception type that delegates each overridable Throwable method to a function in the
 * welsabex.client.senders.RecoverableException namespace when one is bound, and otherwise behaves
 * as a plain RuntimeException.
 */
public class RecoverableException extends RuntimeException{

  /**
   * Sixteen Vars in all: one for main, one for each method with a single version, and four for
   * printStackTrace, namely a shared Var and one per overload.
   */
  private static final clojure.lang.Var mainVar;
  private static final clojure.lang.Var getLocalizedMessageVar;
  private static final clojure.lang.Var fillInStackTraceVar;
  private static final clojure.lang.Var printStackTraceVar;
  private static final clojure.lang.Var toStringVar;
  private static final clojure.lang.Var getMessageVar;
  private static final clojure.lang.Var getCauseVar;
  private static final clojure.lang.Var getStackTraceVar;
  private static final clojure.lang.Var initCauseVar;
  private static final clojure.lang.Var hashCodeVar;
  private static final clojure.lang.Var cloneVar;
  private static final clojure.lang.Var setStackTraceVar;
  private static final clojure.lang.Var equalsVar;
  private static final clojure.lang.Var printStackTracePrintWriterVar;
  private static final clojure.lang.Var printStackTracePrintStreamVar;
  private static final clojure.lang.Var printStackTraceVoidVar;
  static {
    // internPrivate returns the namespace's existing Var for a name or creates one. The fields and
    // the functions the loaded source defines therefore refer to the same Var objects.
    mainVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-main");
    getLocalizedMessageVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-getLocalizedMessage");
    fillInStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-fillInStackTrace");
    printStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-printStackTrace");
    toStringVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-toString");
    getMessageVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-getMessage");
    getCauseVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-getCause");
    getStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-getStackTrace");
    initCauseVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-initCause");
    hashCodeVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-hashCode");
    cloneVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-clone");
    setStackTraceVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-setStackTrace");
    equalsVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-equals");
    printStackTracePrintWriterVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-printStackTrace-PrintWriter");
    printStackTracePrintStreamVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-printStackTrace-PrintStream");
    printStackTraceVoidVar = clojure.lang.Var.internPrivate("welsabex.client.senders.RecoverableException", "-printStackTrace-void");
    // Load the Clojure namespace that may define the method implementations
    clojure.lang.RT.var("clojure.core", "load").invoke("/welsabex/client/senders/RecoverableException");
  }

    /**
     * Throwable's constructors call fillInStackTrace(), so a bound -fillInStackTrace already runs
     * during construction.
     */
    public RecoverableException(){
    }

    public RecoverableException(String message){
        super(message);
    }

    public RecoverableException(String message, Throwable cause){
        super(message, cause);
    }

    public RecoverableException(Throwable cause){
        super(cause);
    }

    /**
     * With writableStackTrace false, Throwable does not call fillInStackTrace(), so no bound
     * function runs for it here and the stack trace stays empty.
     */
    public RecoverableException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace){
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public String toString(){
        clojure.lang.Var fnVar = RecoverableException.toStringVar;
        // Both an unbound Var and nil choose super.toString(); the same lookup is repeated in
        // every delegating method.
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.toString();
        }
    }

    public Throwable getCause(){
        clojure.lang.Var fnVar = RecoverableException.getCauseVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getCause();
        }
    }

    /**
     * Throwable.getLocalizedMessage returns getMessage(), and Throwable.toString prints
     * getLocalizedMessage(), so a bound -getMessage also shapes both of their fallbacks.
     */
    public String getMessage(){
        clojure.lang.Var fnVar = RecoverableException.getMessageVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getMessage();
        }
    }

    public boolean equals(Object other){
        clojure.lang.Var fnVar = RecoverableException.equalsVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // Unboxing needs a Boolean result: nil gives NullPointerException, and any other type
            // gives ClassCastException.
            return (boolean) ((clojure.lang.IFn) fn).invoke(this, other);
        } else {
            return super.equals(other);
        }
    }

    public StackTraceElement[] getStackTrace(){
        clojure.lang.Var fnVar = RecoverableException.getStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (StackTraceElement[]) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getStackTrace();
        }
    }

    /**
     * The lookup order is -printStackTrace-PrintWriter, then the shared -printStackTrace, then
     * Throwable. The chosen function is called with this and the writer.
     */
    public void printStackTrace(java.io.PrintWriter writer){
        clojure.lang.Var fnVar = RecoverableException.printStackTracePrintWriterVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = RecoverableException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace(writer);
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this, writer);
    }

    /**
     * Without a bound -clone this throws CloneNotSupportedException, since neither this class nor
     * RuntimeException implements Cloneable. The catch sends that checked exception, or anything
     * the function throws, on through rethrow.
     */
    public Object clone(){
        try {
            clojure.lang.Var fnVar = RecoverableException.cloneVar;
            Object fn = fnVar.isBound() ? fnVar.get() : null;
            if (fn != null) {
                return ((clojure.lang.IFn) fn).invoke(this);
            } else {
                return super.clone();
            }
        } catch (Throwable e){
            throw rethrow(e);
        }
    }

    /**
     * The bound function's return value is ignored.
     */
    public void setStackTrace(StackTraceElement[] elements){
        clojure.lang.Var fnVar = RecoverableException.setStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            ((clojure.lang.IFn) fn).invoke(this, elements);
        } else {
            super.setStackTrace(elements);
        }
    }

    /**
     * The fallback lets a cause be set only once. It throws IllegalStateException if a cause was
     * already set, including by a constructor taking one, and IllegalArgumentException if cause is
     * this exception.
     */
    public Throwable initCause(Throwable cause){
        clojure.lang.Var fnVar = RecoverableException.initCauseVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this, cause);
        } else {
            return super.initCause(cause);
        }
    }

    public String getLocalizedMessage(){
        clojure.lang.Var fnVar = RecoverableException.getLocalizedMessageVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (String) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.getLocalizedMessage();
        }
    }

    /**
     * The function must return a Throwable or nil. Because Throwable's constructors call this
     * method, a function that throws here makes every construction with a writable stack trace
     * fail.
     */
    public Throwable fillInStackTrace(){
        clojure.lang.Var fnVar = RecoverableException.fillInStackTraceVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            return (Throwable) ((clojure.lang.IFn) fn).invoke(this);
        } else {
            return super.fillInStackTrace();
        }
    }

    public void printStackTrace(java.io.PrintStream stream){
        clojure.lang.Var fnVar = RecoverableException.printStackTracePrintStreamVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = RecoverableException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace(stream);
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this, stream);
    }

    /**
     * With both -printStackTrace-void and the shared Var unbound, Throwable prints to System.err
     * through printStackTrace(PrintStream), whose own Var lookup still applies. A shared function
     * reached from here receives only this, so one used for all overloads must take one or two
     * arguments.
     */
    public void printStackTrace(){
        clojure.lang.Var fnVar = RecoverableException.printStackTraceVoidVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn == null) {
            clojure.lang.Var fallbackVar = RecoverableException.printStackTraceVar;
            fn = fallbackVar.isBound() ? fallbackVar.get() : null;
            if (fn == null) {
                super.printStackTrace();
                return;
            }
        }
        ((clojure.lang.IFn) fn).invoke(this);
    }

    public int hashCode(){
        clojure.lang.Var fnVar = RecoverableException.hashCodeVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            // intValue keeps the low 32 bits of a Long result, so 4294967297 hashes to 1; a nil
            // result throws NullPointerException.
            return ((Number) ((clojure.lang.IFn) fn).invoke(this)).intValue();
        } else {
            return super.hashCode();
        }
    }

    /**
     * The strings are passed as separate arguments, and an empty array calls the function with
     * none.
     */
    public static void main(String[] args){
        clojure.lang.Var fnVar = RecoverableException.mainVar;
        Object fn = fnVar.isBound() ? fnVar.get() : null;
        if (fn != null) {
            ((clojure.lang.IFn) fn).applyTo(clojure.lang.RT.seq(args));
        } else {
            throw new UnsupportedOperationException("welsabex.client.senders.RecoverableException/-main not defined");
        }
    }

    // Rethrows any throwable without having to declare checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast is unchecked and erased, so the original throwable leaves unchanged and no
        // throws clause is needed. The method never returns normally.
        throw (T) t;
    }

}
