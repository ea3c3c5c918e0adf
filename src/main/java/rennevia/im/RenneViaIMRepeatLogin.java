/*
 * Defines two protocol buffer lite message types for a repeat-login exchange: a request with an
 * optional server IP string, an optional user IP string and an optional 32-bit user port, and a
 * response with no declared fields. Each message is immutable once made. It comes either from its
 * PARSER, which decodes wire bytes through a private constructor, or from its Builder, whose
 * buildPartial copies values and presence bits into a new instance. Presence of each request field
 * is tracked in a bit mask, and the string getters switch lazily between String and ByteString
 * forms. Tags that are not recognised are kept as raw bytes and written back out unchanged, so a
 * round trip preserves them.
 */
package rennevia.im;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder class only: its one constructor is private, so it is never instantiated, and the nested
 * types carry all behaviour.
 */
public final class RenneViaIMRepeatLogin
{
  private RenneViaIMRepeatLogin()
  {
  }

  /**
   * Neither message declares extensions, so there is nothing to add to the registry and the body
   * stays empty.
   */
  public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry)
  {
  }

  /**
   * Read-only view shared by the request and its Builder, so callers can read the three fields and
   * their presence flags from either one.
   */
  public static abstract interface repeat_login_reqOrBuilder extends MessageLiteOrBuilder
  {
    public abstract int getInt32UserPort();

    public abstract String getStrServerIp();

    public abstract ByteString getStrServerIpBytes();

    public abstract String getStrUserIp();

    public abstract ByteString getStrUserIpBytes();

    public abstract boolean hasInt32UserPort();

    public abstract boolean hasStrServerIp();

    public abstract boolean hasStrUserIp();
  }

  /**
   * Immutable request message. Each string field is held as an Object so it can be a String or a
   * ByteString, whichever form was last needed.
   */
  public static final class repeat_login_req extends GeneratedMessageLite
    implements RenneViaIMRepeatLogin.repeat_login_reqOrBuilder
  {
    private static final long serialVersionUID = 0L;
    /**
     * Entry point for every static parseFrom and for Builder.mergeFrom; parsePartialFrom only runs
     * the decoding constructor and does no initialization check itself.
     */
    public static Parser<RenneViaIMRepeatLogin.repeat_login_req> PARSER = new AbstractParser<RenneViaIMRepeatLogin.repeat_login_req>()
    {
      public RenneViaIMRepeatLogin.repeat_login_req parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
      {
        return new RenneViaIMRepeatLogin.repeat_login_req(input, extensionRegistry);
      }
    };
    /**
     * Shared empty instance made with the no-init constructor; the static block below fills in its
     * defaults, so it must stay after this declaration.
     */
    private static final RenneViaIMRepeatLogin.repeat_login_req defaultInstance = new RenneViaIMRepeatLogin.repeat_login_req(true);
    /**
     * Raw bytes of fields this class does not recognise, appended verbatim after the known fields
     * by writeTo.
     */
    private final ByteString unknownFields;
    /**
     * Presence mask: 1 means server IP set, 2 means user IP set, 4 means user port set; a set bit
     * counts as present even when the value equals the default.
     */
    private int bitField0_;
    /**
     * Field numbers are 1, 3 and 4; a field numbered 2 arriving on the wire is not matched by the
     * decoder and lands in unknownFields.
     */
    public static final int STR_SERVER_IP_FIELD_NUMBER = 1;
    private Object strServerIp_;
    public static final int STR_USER_IP_FIELD_NUMBER = 3;
    private Object strUserIp_;
    public static final int INT32_USER_PORT_FIELD_NUMBER = 4;
    private int int32UserPort_;
    /**
     * -1 means not yet checked and 1 means initialized; nothing in this class stores 0.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached result of getSerializedSize, -1 until first computed; caching holds because the field
     * contents never change after construction.
     */
    private int memoizedSerializedSize = -1;

    static {
      // The no-init constructor leaves both string fields null; this sets them to "" and the port
      // to 0, so getters on the default instance work.
      defaultInstance.initFields();
    }

    /**
     * Used by Builder.buildPartial, which assigns the field values and the presence mask right
     * after this returns.
     */
    private repeat_login_req(GeneratedMessageLite.Builder builder)
    {
      super(builder);

      this.unknownFields = builder.getUnknownFields();
    }
    /**
     * Leaves every field unset; used only to create the default instance.
     */
    private repeat_login_req(boolean noInit) { this.unknownFields = ByteString.EMPTY; } 
    public static RenneViaIMRepeatLogin.repeat_login_req getDefaultInstance() {
      return defaultInstance;
    }

    public RenneViaIMRepeatLogin.repeat_login_req getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Decodes one message: defaults are set first, then tags are read until the input ends or an
     * end-group tag is met.
     */
    private repeat_login_req(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
      try
      {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input; otherwise each tag packs the field number and wire
          // type, for example field 1 with length-delimited type 2 gives (1 << 3) | 2 = 10.
          int tag = input.readTag();
          switch (tag)
          {
          // An unrecognised tag is copied into unknownFieldsCodedOutput; parseUnknownField returns
          // false on an end-group tag, which ends this message.
          default:
            if (parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag))
              continue;
            done = true;
            continue;
          case 0:
            done = true;
            continue;
          // Kept as raw bytes so UTF-8 decoding waits until getStrServerIp is called; if the field
          // repeats, the last value wins.
          case 10: {
            ByteString bs = input.readBytes();
            this.bitField0_ |= 1;
            this.strServerIp_ = bs;
            continue;
          }
          // Tag 26 is (3 << 3) | 2, the user IP as a length-delimited field.
          case 26: {
            ByteString bs = input.readBytes();
            this.bitField0_ |= 2;
            this.strUserIp_ = bs;
            continue;
          }
          // Tag 32 is (4 << 3) | 0, the port as a varint.
          case 32:
            this.bitField0_ |= 4;
            this.int32UserPort_ = input.readInt32();
            continue;
          }
        }
      }
      catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e) {
        // Any other I/O failure is rewrapped as InvalidProtocolBufferException with the partial
        // message attached.
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        // Runs on success and on failure, so the final field unknownFields is always assigned; a
        // flush error is swallowed so that assignment still happens.
        try
        {
          unknownFieldsCodedOutput.flush();
        }
        catch (IOException e2) {
        }
        finally {
          this.unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }

    public Parser<RenneViaIMRepeatLogin.repeat_login_req> getParserForType()
    {
      return PARSER;
    }

    public boolean hasStrServerIp()
    {
      return (this.bitField0_ & 0x1) == 1;
    }

    /**
     * Returns the cached String if there is one; otherwise decodes the bytes as UTF-8 and caches
     * the String only when the bytes are valid UTF-8, so invalid bytes are decoded again on each
     * call and stay available unchanged from getStrServerIpBytes.
     */
    public String getStrServerIp()
    {
      Object ref = this.strServerIp_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.strServerIp_ = s;
      }
      return s;
    }

    /**
     * Reverse of getStrServerIp: encodes a String as UTF-8 once and keeps the ByteString, which
     * writeTo and getSerializedSize then reuse.
     */
    public ByteString getStrServerIpBytes()
    {
      Object ref = this.strServerIp_;
      if ((ref instanceof String)) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.strServerIp_ = b;
        return b;
      }
      return (ByteString)ref;
    }

    public boolean hasStrUserIp()
    {
      return (this.bitField0_ & 0x2) == 2;
    }

    /**
     * Same lazy UTF-8 decode and caching rule as getStrServerIp, for field 3.
     */
    public String getStrUserIp()
    {
      Object ref = this.strUserIp_;
      if ((ref instanceof String)) {
        return (String)ref;
      }
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        this.strUserIp_ = s;
      }
      return s;
    }

    /**
     * Same one-time encoding cache as getStrServerIpBytes, for field 3.
     */
    public ByteString getStrUserIpBytes()
    {
      Object ref = this.strUserIp_;
      if ((ref instanceof String)) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        this.strUserIp_ = b;
        return b;
      }
      return (ByteString)ref;
    }

    /**
     * Tells an unset port apart from a port set to 0, since getInt32UserPort returns 0 in both
     * cases.
     */
    public boolean hasInt32UserPort()
    {
      return (this.bitField0_ & 0x4) == 4;
    }

    public int getInt32UserPort()
    {
      return this.int32UserPort_;
    }

    /**
     * Default values: empty strings and port 0, set before decoding so absent fields read as
     * defaults.
     */
    private void initFields()
    {
      this.strServerIp_ = "";
      this.strUserIp_ = "";
      this.int32UserPort_ = 0;
    }

    /**
     * There are no required fields, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != 1)
      {
        if (isInitialized == 0) return false;

        this.memoizedIsInitialized = 1;
      }
      return true;
    }

    /**
     * getSerializedSize runs first and leaves both string fields in ByteString form; present
     * fields are then written in field-number order, followed by the unknown bytes.
     */
    public void writeTo(CodedOutputStream output) throws IOException
    {
      getSerializedSize();
      if ((this.bitField0_ & 0x1) == 1) {
        output.writeBytes(1, getStrServerIpBytes());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        output.writeBytes(3, getStrUserIpBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        output.writeInt32(4, this.int32UserPort_);
      }
      output.writeRawBytes(this.unknownFields);
    }

    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if ((this.bitField0_ & 0x1) == 1) {
        size += CodedOutputStream.computeBytesSize(1, getStrServerIpBytes());
      }
      if ((this.bitField0_ & 0x2) == 2) {
        size += CodedOutputStream.computeBytesSize(3, getStrUserIpBytes());
      }
      if ((this.bitField0_ & 0x4) == 4) {
        size += CodedOutputStream.computeInt32Size(4, this.int32UserPort_);
      }
      size += this.unknownFields.size();
      this.memoizedSerializedSize = size;
      return size;
    }

    /**
     * Java serialization goes through the replacement object supplied by the superclass.
     */
    protected Object writeReplace() throws ObjectStreamException
    {
      return super.writeReplace();
    }

    /**
     * Each static parse method delegates to PARSER; unlike parsePartialFrom, these check
     * isInitialized on the result, which here always passes.
     */
    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry); } 
    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry); } 
    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(InputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseFrom(input, extensionRegistry); } 
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream; returns null if the stream is already at its end.
     */
    public static RenneViaIMRepeatLogin.repeat_login_req parseDelimitedFrom(InputStream input) throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static RenneViaIMRepeatLogin.repeat_login_req parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry); } 
    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(CodedInputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RenneViaIMRepeatLogin.repeat_login_req parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseFrom(input, extensionRegistry); } 
    /**
     * Fresh builder with every field unset.
     */
    public static Builder newBuilder() {
      return Builder.create();
    }
    public Builder newBuilderForType() {
      return newBuilder();
    }
    /**
     * Builder pre-filled through mergeFrom, so only fields present in the prototype are marked
     * set.
     */
    public static Builder newBuilder(RenneViaIMRepeatLogin.repeat_login_req prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      return newBuilder(this);
    }

    /**
     * Mutable counterpart of the request, with the same Object-typed string fields and the same
     * bit layout, so buildPartial can copy the bits straight across.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<RenneViaIMRepeatLogin.repeat_login_req, Builder>
      implements RenneViaIMRepeatLogin.repeat_login_reqOrBuilder
    {
      private int bitField0_;
      private Object strServerIp_ = "";

      private Object strUserIp_ = "";
      private int int32UserPort_;

      private Builder()
      {
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
      }

      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets each field to its default and clears its bit: -2, -3 and -5 are ~1, ~2 and ~4, so
       * each AND removes exactly one presence bit.
       */
      public Builder clear()
      {
        super.clear();
        this.strServerIp_ = "";
        this.bitField0_ &= -2;
        this.strUserIp_ = "";
        this.bitField0_ &= -3;
        this.int32UserPort_ = 0;
        this.bitField0_ &= -5;
        return this;
      }

      /**
       * Builds a partial message and merges it into a new builder; because mergeFrom takes only
       * fields whose bits are set, unset fields stay defaults in the copy.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public RenneViaIMRepeatLogin.repeat_login_req getDefaultInstanceForType() {
        return RenneViaIMRepeatLogin.repeat_login_req.getDefaultInstance();
      }

      /**
       * Same as buildPartial but throws if the result is not initialized, which cannot happen here
       * because isInitialized always returns true.
       */
      public RenneViaIMRepeatLogin.repeat_login_req build() {
        RenneViaIMRepeatLogin.repeat_login_req result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied even when their bit is clear, since they then hold defaults, and only
       * the bits are filtered; later setters replace the builder's own references and leave the
       * built message unchanged.
       */
      public RenneViaIMRepeatLogin.repeat_login_req buildPartial() {
        RenneViaIMRepeatLogin.repeat_login_req result = new RenneViaIMRepeatLogin.repeat_login_req(this);
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) == 1) {
          to_bitField0_ |= 1;
        }
        result.strServerIp_ = this.strServerIp_;
        if ((from_bitField0_ & 0x2) == 2) {
          to_bitField0_ |= 2;
        }
        result.strUserIp_ = this.strUserIp_;
        if ((from_bitField0_ & 0x4) == 4) {
          to_bitField0_ |= 4;
        }
        result.int32UserPort_ = this.int32UserPort_;

        result.bitField0_ = to_bitField0_;
        return result;
      }

      /**
       * The shared default instance is skipped by identity because it has nothing set. Fields set
       * in other overwrite this builder's values, unset ones are left alone, and other's unknown
       * bytes are appended rather than replacing these.
       */
      public Builder mergeFrom(RenneViaIMRepeatLogin.repeat_login_req other) {
        if (other != RenneViaIMRepeatLogin.repeat_login_req.getDefaultInstance()) {
          if (other.hasStrServerIp()) {
            this.bitField0_ |= 1;
            this.strServerIp_ = other.strServerIp_;
          }
          if (other.hasStrUserIp()) {
            this.bitField0_ |= 2;
            this.strUserIp_ = other.strUserIp_;
          }
          if (other.hasInt32UserPort()) {
            setInt32UserPort(other.getInt32UserPort());
          }
          setUnknownFields(getUnknownFields().concat(other.unknownFields));
        }
        return this;
      }

      /**
       * No required fields, so a builder can always be built.
       */
      public final boolean isInitialized()
      {
        return true;
      }

      /**
       * On a decode error, the partial message carried by the exception is merged in the finally
       * block before the exception propagates, so the builder keeps every field read before the
       * failure.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        RenneViaIMRepeatLogin.repeat_login_req parsedMessage = null;
        try {
          parsedMessage = 
            RenneViaIMRepeatLogin.repeat_login_req.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RenneViaIMRepeatLogin.repeat_login_req)e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }

      public boolean hasStrServerIp()
      {
        return (this.bitField0_ & 0x1) == 1;
      }

      /**
       * Same lazy UTF-8 decode as the message getter, caching the String only for valid UTF-8.
       */
      public String getStrServerIp()
      {
        Object ref = this.strServerIp_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            this.strServerIp_ = s;
          }
          return s;
        }
        return (String)ref;
      }

      public ByteString getStrServerIpBytes()
      {
        Object ref = this.strServerIp_;
        if ((ref instanceof String)) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.strServerIp_ = b;
          return b;
        }
        return (ByteString)ref;
      }

      /**
       * Null is rejected with NullPointerException; an empty string is accepted and still sets bit
       * 1, so hasStrServerIp becomes true.
       */
      public Builder setStrServerIp(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.strServerIp_ = value;

        return this;
      }

      /**
       * Clears bit 1 and restores the default instance's value, the "" set by initFields.
       */
      public Builder clearStrServerIp() {
        this.bitField0_ &= -2;
        this.strServerIp_ = RenneViaIMRepeatLogin.repeat_login_req.getDefaultInstance().getStrServerIp();

        return this;
      }

      /**
       * Stores the bytes as given, with no UTF-8 check; getStrServerIp decodes them later.
       */
      public Builder setStrServerIpBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.strServerIp_ = value;

        return this;
      }

      public boolean hasStrUserIp()
      {
        return (this.bitField0_ & 0x2) == 2;
      }

      public String getStrUserIp()
      {
        Object ref = this.strUserIp_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString)ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            this.strUserIp_ = s;
          }
          return s;
        }
        return (String)ref;
      }

      public ByteString getStrUserIpBytes()
      {
        Object ref = this.strUserIp_;
        if ((ref instanceof String)) {
          ByteString b = ByteString.copyFromUtf8((String)ref);
          this.strUserIp_ = b;
          return b;
        }
        return (ByteString)ref;
      }

      /**
       * Null is rejected; any other string, even an empty one, sets bit 2.
       */
      public Builder setStrUserIp(String value)
      {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.strUserIp_ = value;

        return this;
      }

      /**
       * Clears bit 2 and restores the default "".
       */
      public Builder clearStrUserIp() {
        this.bitField0_ &= -3;
        this.strUserIp_ = RenneViaIMRepeatLogin.repeat_login_req.getDefaultInstance().getStrUserIp();

        return this;
      }

      /**
       * Stores raw bytes for field 3 without UTF-8 validation.
       */
      public Builder setStrUserIpBytes(ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        this.bitField0_ |= 2;
        this.strUserIp_ = value;

        return this;
      }

      public boolean hasInt32UserPort()
      {
        return (this.bitField0_ & 0x4) == 4;
      }

      public int getInt32UserPort()
      {
        return this.int32UserPort_;
      }

      /**
       * Any int, including 0 and negative values, marks the port as present.
       */
      public Builder setInt32UserPort(int value) {
        this.bitField0_ |= 4;
        this.int32UserPort_ = value;

        return this;
      }

      /**
       * Clears bit 4 and resets the port to 0, so hasInt32UserPort returns false again.
       */
      public Builder clearInt32UserPort() {
        this.bitField0_ &= -5;
        this.int32UserPort_ = 0;

        return this;
      }
    }
  }

  /**
   * Empty view because the response declares no fields.
   */
  public static abstract interface repeat_login_rspOrBuilder extends MessageLiteOrBuilder
  {
  }

  /**
   * Response message with no declared fields: all its content is whatever unknown bytes were read,
   * so a freshly built response serializes to zero bytes.
   */
  public static final class repeat_login_rsp extends GeneratedMessageLite
    implements RenneViaIMRepeatLogin.repeat_login_rspOrBuilder
  {
    private static final long serialVersionUID = 0L;
    public static Parser<RenneViaIMRepeatLogin.repeat_login_rsp> PARSER = new AbstractParser<RenneViaIMRepeatLogin.repeat_login_rsp>()
    {
      public RenneViaIMRepeatLogin.repeat_login_rsp parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
      {
        return new RenneViaIMRepeatLogin.repeat_login_rsp(input, extensionRegistry);
      }
    };
    /**
     * Shared empty instance; initFields has nothing to set for this type.
     */
    private static final RenneViaIMRepeatLogin.repeat_login_rsp defaultInstance = new RenneViaIMRepeatLogin.repeat_login_rsp(true);
    private final ByteString unknownFields;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;

    static {
      defaultInstance.initFields();
    }

    private repeat_login_rsp(GeneratedMessageLite.Builder builder)
    {
      super(builder);

      this.unknownFields = builder.getUnknownFields();
    }
    private repeat_login_rsp(boolean noInit) { this.unknownFields = ByteString.EMPTY; } 
    public static RenneViaIMRepeatLogin.repeat_login_rsp getDefaultInstance() {
      return defaultInstance;
    }

    public RenneViaIMRepeatLogin.repeat_login_rsp getDefaultInstanceForType() {
      return defaultInstance;
    }

    /**
     * Every tag is unknown here: the default case stores it and loops, and when parseUnknownField
     * returns false it falls through into case 0, ending the loop just as a 0 tag does at end of
     * input.
     */
    private repeat_login_rsp(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    {
      initFields();
      ByteString.Output unknownFieldsOutput = ByteString.newOutput();
      CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
      try
      {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag)
          {
          default:
            if (parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag))
              continue;
          case 0:
            done = true;
          }
        }
      }
      catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      }
      catch (IOException e) {
        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
      }
      finally
      {
        try
        {
          unknownFieldsCodedOutput.flush();
        }
        catch (IOException e2) {
        }
        finally {
          this.unknownFields = unknownFieldsOutput.toByteString();
        }
        makeExtensionsImmutable();
      }
    }

    public Parser<RenneViaIMRepeatLogin.repeat_login_rsp> getParserForType()
    {
      return PARSER;
    }

    private void initFields()
    {
    }

    /**
     * Nothing is required, so the first call stores 1 and every call returns true.
     */
    public final boolean isInitialized()
    {
      byte isInitialized = this.memoizedIsInitialized;
      if (isInitialized != 1)
      {
        if (isInitialized == 0) return false;

        this.memoizedIsInitialized = 1;
      }
      return true;
    }

    /**
     * Only the preserved unknown bytes are written, in the order they were read.
     */
    public void writeTo(CodedOutputStream output)
      throws IOException
    {
      getSerializedSize();
      output.writeRawBytes(this.unknownFields);
    }

    /**
     * The size is just the unknown byte count, for example 0 for a response made by
     * newBuilder().build().
     */
    public int getSerializedSize()
    {
      int size = this.memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      size += this.unknownFields.size();
      this.memoizedSerializedSize = size;
      return size;
    }

    protected Object writeReplace() throws ObjectStreamException
    {
      return super.writeReplace();
    }

    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry); } 
    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry); } 
    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(InputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseFrom(input, extensionRegistry); } 
    public static RenneViaIMRepeatLogin.repeat_login_rsp parseDelimitedFrom(InputStream input) throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }

    public static RenneViaIMRepeatLogin.repeat_login_rsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry); } 
    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(CodedInputStream input) throws IOException {
      return PARSER.parseFrom(input);
    }

    public static RenneViaIMRepeatLogin.repeat_login_rsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
      return PARSER.parseFrom(input, extensionRegistry); } 
    public static Builder newBuilder() {
      return Builder.create(); } 
    public Builder newBuilderForType() {
      return newBuilder(); } 
    /**
     * The copy carries over only the prototype's unknown bytes, since there are no fields.
     */
    public static Builder newBuilder(RenneViaIMRepeatLogin.repeat_login_rsp prototype) {
      return newBuilder().mergeFrom(prototype); } 
    public Builder toBuilder() {
      return newBuilder(this);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RenneViaIMRepeatLogin.repeat_login_rsp, Builder>
      implements RenneViaIMRepeatLogin.repeat_login_rspOrBuilder
    {
      private Builder()
      {
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
      }

      private static Builder create() {
        return new Builder();
      }

      /**
       * Only the superclass state, meaning the unknown bytes, needs resetting.
       */
      public Builder clear()
      {
        super.clear();
        return this;
      }

      public Builder clone()
      {
        return create().mergeFrom(buildPartial());
      }

      public RenneViaIMRepeatLogin.repeat_login_rsp getDefaultInstanceForType() {
        return RenneViaIMRepeatLogin.repeat_login_rsp.getDefaultInstance();
      }

      public RenneViaIMRepeatLogin.repeat_login_rsp build() {
        RenneViaIMRepeatLogin.repeat_login_rsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * The constructor takes the builder's unknown bytes, and nothing else needs copying.
       */
      public RenneViaIMRepeatLogin.repeat_login_rsp buildPartial() {
        RenneViaIMRepeatLogin.repeat_login_rsp result = new RenneViaIMRepeatLogin.repeat_login_rsp(this);

        return result;
      }

      /**
       * Appends other's unknown bytes unless other is the shared default instance.
       */
      public Builder mergeFrom(RenneViaIMRepeatLogin.repeat_login_rsp other) {
        if (other != RenneViaIMRepeatLogin.repeat_login_rsp.getDefaultInstance()) {
          setUnknownFields(getUnknownFields().concat(other.unknownFields));
        }
        return this;
      }

      public final boolean isInitialized()
      {
        return true;
      }

      /**
       * As for the request, a partially decoded message is still merged before a decode error
       * propagates.
       */
      public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        throws IOException
      {
        RenneViaIMRepeatLogin.repeat_login_rsp parsedMessage = null;
        try {
          parsedMessage = 
            RenneViaIMRepeatLogin.repeat_login_rsp.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (RenneViaIMRepeatLogin.repeat_login_rsp)e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
    }
  }
}
