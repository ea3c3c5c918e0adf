/*
 * Defines three immutable protocol-buffer lite messages: one holding a repeated list of telephone
 * strings, one holding repeated telephone/uid pairs, and the pair message those entries use. Each
 * message is produced either by a private stream-parsing constructor, reached through its static
 * PARSER and the parseFrom/parseDelimitedFrom helpers, or by a nested Builder whose buildPartial
 * hands its fields to a private constructor. For repeated fields, builders and messages share
 * lists copy-on-write, guarded by a bit that records whether the builder owns a private mutable
 * copy. Fields the parser does not recognise are kept as raw bytes, and writeTo emits them again
 * after the known fields. The OrBuilder interfaces at the end declare the read accessors that both
 * a message and its builder implement.
 */
package rennevia.im;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pure holder: the private constructor blocks instances, and every member is a nested static type
 * or a static method.
 */
public final class RenneViaIMTelephoneBook {
    private RenneViaIMTelephoneBook() {
    }

    /**
     * The body is empty, so calling it leaves the given registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * TelephoneUidList
     * <pre>
     * 电话、UID的对应关系
     * </pre>
     */
    public static final class TelephoneUidList extends
            GeneratedMessageLite implements
            TelephoneUidListOrBuilder {
        /**
         * Wire tags are (field number << 3) | wire type. Field 1 is length-delimited (type 2), so
         * its tag is 10. Field 2 is a varint (type 0), so its tag is 16. These are the case labels
         * in the parsing constructor.
         */
        public static final int STR_TELEPHONE_FIELD_NUMBER = 1;
        public static final int INT32_UID_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        /**
         * Parser shared by every static parse helper of this class and by the reply message when
         * it reads nested entries. parsePartialFrom only runs the stream constructor, which checks
         * no required fields.
         */
        public static Parser<TelephoneUidList> PARSER =
                new AbstractParser<TelephoneUidList>() {
                    public TelephoneUidList parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new TelephoneUidList(input, extensionRegistry);
                    }
                };
        /**
         * Built once with the noInit constructor and then given "" and 0 by initFields. It has no
         * presence bits set, so both hasX methods return false. Builder.mergeFrom compares against
         * it by identity to skip merging.
         */
        private static final TelephoneUidList defaultInstance;

        static {
            defaultInstance = new TelephoneUidList(true);
            defaultInstance.initFields();
        }

        /**
         * Raw bytes of fields this message does not recognise, kept in the order they were read.
         * writeTo appends them after the known fields, so unrecognised data survives a parse and
         * reserialize round trip.
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cache for getSerializedSize, with -1 as "not computed". Caching works because the
         * message has no setters: the field values are fixed once construction finishes.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits. Bit 0x1 marks str_telephone and bit 0x2 marks int32_uid. They are set
         * while parsing or copied from the builder in buildPartial, and hasX, writeTo and
         * getSerializedSize all test them.
         */
        private int bitField0_;
        /**
         * Holds either a String or a ByteString. The two getters below swap the representation on
         * demand, so each form is computed at most once when the bytes are valid UTF-8.
         */
        private Object strTelephone_;
        private int int32Uid_;

        // Use TelephoneUidList.newBuilder() to construct.
        private TelephoneUidList(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * The flag is ignored. This path only creates the default instance, whose fields the
         * static block fills through initFields afterwards.
         */
        private TelephoneUidList(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static TelephoneUidList getDefaultInstance() {
            return defaultInstance;
        }

        public TelephoneUidList getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Reads tag/value pairs until end of input, filling fields and collecting anything
         * unrecognised into a side buffer that becomes unknownFields.
         */
        private TelephoneUidList(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults come first so that fields absent from the input read as "" and 0 rather
            // than null.
            initFields();
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input, which the case below turns into
                    // loop exit.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // parseUnknownField copies the whole field into the unknown-field
                            // buffer. It returns false on an end-group tag, which also ends this
                            // message.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Stored as raw bytes without UTF-8 validation. Decoding is deferred
                            // to getStrTelephone.
                            ByteString bs = input.readBytes();
                            // If the field appears twice, the later occurrence overwrites the
                            // earlier one, so the last value wins.
                            bitField0_ |= 0x00000001;
                            strTelephone_ = bs;
                            break;
                        }
                        case 16: {
                            // Repeated occurrences overwrite too. Input carrying uid 5 and then
                            // uid 7 leaves int32Uid_ at 7.
                            bitField0_ |= 0x00000002;
                            int32Uid_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching this partially filled message lets Builder.mergeFrom keep the fields
                // read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is rethrown as a protocol exception that carries the
                // partial message as well.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on both success and failure, so the partial message attached to an
                // exception also has the unknown fields gathered up to that point.
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<TelephoneUidList> getParserForType() {
            return PARSER;
        }

        public boolean hasStrTelephone() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes the stored bytes to a String. The result replaces the bytes only when they are
         * valid UTF-8, so malformed input keeps its original bytes for getStrTelephoneBytes and
         * writeTo, and is decoded again with replacement characters on each call.
         */
        public String getStrTelephone() {
            Object ref = strTelephone_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    strTelephone_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String to UTF-8 once and keeps the ByteString, so that getSerializedSize and
         * writeTo, which both call this, reuse it instead of re-encoding.
         */
        public ByteString
        getStrTelephoneBytes() {
            Object ref = strTelephone_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                strTelephone_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasInt32Uid() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Returns 0 both when the uid is absent and when it was sent as 0. Only hasInt32Uid tells
         * the two apart.
         */
        public int getInt32Uid() {
            return int32Uid_;
        }

        private void initFields() {
            strTelephone_ = "";
            int32Uid_ = 0;
        }

        /**
         * No field is required, so the first call stores 1 and every later call returns true from
         * the cache. The 0 branch is never reached by the code in this class.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache before writing, so a caller that asks for the size afterwards
            // gets the cached value.
            getSerializedSize();
            // Only fields whose presence bit is set are written, in field-number order, followed
            // by the unknown bytes exactly as they were read.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getStrTelephoneBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, int32Uid_);
            }
            output.writeRawBytes(unknownFields);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Sums the encoded length of each present field plus the unknown bytes. An empty
            // default message therefore has size 0.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Covers tag, length prefix and payload. For the string "1234" that is 1 tag byte
                // + 1 length byte + 4 bytes = 6.
                size += CodedOutputStream
                        .computeBytesSize(1, getStrTelephoneBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // The tag byte plus a varint. A uid of 300 needs 2 varint bytes, giving 3. Any
                // negative int32 is sign-extended to a 10-byte varint, giving 11.
                size += CodedOutputStream
                        .computeInt32Size(2, int32Uid_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Every parse overload below delegates to PARSER. The variants that take an
         * ExtensionRegistryLite pass the registry through to the stream constructor, where only
         * parseUnknownField receives it.
         */
        public static TelephoneUidList parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TelephoneUidList parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TelephoneUidList parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TelephoneUidList parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TelephoneUidList parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static TelephoneUidList parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * The delimited forms first read a varint length prefix and then parse exactly that many
         * bytes. This lets several messages be read back to back from one stream.
         */
        public static TelephoneUidList parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static TelephoneUidList parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static TelephoneUidList parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static TelephoneUidList parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Starts from an empty builder and merges the prototype, so only the prototype's present
         * fields and its unknown bytes are carried over.
         */
        public static Builder newBuilder(TelephoneUidList prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * TelephoneUidList
         * <pre>
         * 电话、UID的对应关系
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TelephoneUidList, Builder>
                implements
                TelephoneUidListOrBuilder {
            /**
             * Presence bits in the same layout as the message's bitField0_. buildPartial copies
             * them across bit by bit.
             */
            private int bitField0_;
            /**
             * Starts at "" to match the value initFields gives a parsed or default message.
             */
            private Object strTelephone_ = "";
            private int int32Uid_;

            // Construct using RenneViaIMTelephoneBook.TelephoneUidList.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets both values to their defaults and clears both presence bits, so a builder can
             * be reused for a fresh message.
             */
            public Builder clear() {
                super.clear();
                strTelephone_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                int32Uid_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public Builder clone() {
                // Snapshots the current state with buildPartial and merges it into a new builder.
                // Only fields whose bit is set are carried across, along with the unknown bytes.
                return create().mergeFrom(buildPartial());
            }

            public TelephoneUidList getDefaultInstanceForType() {
                return TelephoneUidList.getDefaultInstance();
            }

            /**
             * isInitialized on the message always returns true, so this check never throws and
             * build behaves like buildPartial.
             */
            public TelephoneUidList build() {
                TelephoneUidList result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies both values whatever the bits say, so a cleared field carries its reset
             * default. The bits are rebuilt one by one into a fresh word. The copied String,
             * ByteString and int are all immutable, so later builder changes cannot reach the
             * built message.
             */
            public TelephoneUidList buildPartial() {
                TelephoneUidList result = new TelephoneUidList(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.strTelephone_ = strTelephone_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.int32Uid_ = int32Uid_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Present fields in other override the builder's values, and absent ones leave them
             * alone. For example, a builder holding uid 5 merged with a message that has no uid
             * keeps 5, but merged with one whose uid 0 is present it becomes 0. The telephone is
             * copied in its raw form without decoding.
             */
            public Builder mergeFrom(TelephoneUidList other) {
                if (other == TelephoneUidList.getDefaultInstance())
                    return this;
                if (other.hasStrTelephone()) {
                    bitField0_ |= 0x00000001;
                    strTelephone_ = other.strTelephone_;
                }
                if (other.hasInt32Uid()) {
                    setInt32Uid(other.getInt32Uid());
                }
                // The builder's existing unknown bytes come first and other's are appended after
                // them.
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * No field is required, so a builder is always complete.
             */
            public final boolean isInitialized() {
                return true;
            }

            /**
             * Parses a whole message from the stream and merges it into this builder. On a parse
             * error, the finally block still merges the fields read before the failure, and only
             * then is the exception rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                TelephoneUidList parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The stream constructor always attaches itself before throwing, so this is
                    // the partially read message. The null check in the finally block covers a
                    // missing one.
                    parsedMessage = (TelephoneUidList) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * <pre>
             * 电话号码
             * </pre>
             *
             * <code>optional string str_telephone = 1;</code>
             */
            public boolean hasStrTelephone() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * <pre>
             * 电话号码
             * </pre>
             *
             * <code>optional string str_telephone = 1;</code>
             */
            public String getStrTelephone() {
                // Same lazy decode-and-cache as the message getter: the String replaces the stored
                // bytes only when they are valid UTF-8.
                Object ref = strTelephone_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        strTelephone_ = s;
                    }
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <pre>
             * 电话号码
             * </pre>
             *
             * <code>optional string str_telephone = 1;</code>
             */
            public ByteString
            getStrTelephoneBytes() {
                // Same lazy encode-and-cache as the message getter, so setStrTelephone followed by
                // build encodes the text at most once.
                Object ref = strTelephone_;
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    strTelephone_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <pre>
             * 电话号码
             * </pre>
             *
             * <code>optional string str_telephone = 1;</code>
             */
            public Builder setStrTelephone(
                    String value) {
                // A null value is rejected rather than stored. clearStrTelephone is the way to
                // unset the field.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                strTelephone_ = value;

                return this;
            }

            /**
             * <pre>
             * 电话号码
             * </pre>
             *
             * <code>optional string str_telephone = 1;</code>
             */
            public Builder clearStrTelephone() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Restores the default instance's value, which initFields set to "", so the field
                // reads the same as on a fresh builder.
                strTelephone_ = getDefaultInstance().getStrTelephone();

                return this;
            }

            /**
             * <pre>
             * 电话号码
             * </pre>
             *
             * <code>optional string str_telephone = 1;</code>
             */
            public Builder setStrTelephoneBytes(
                    ByteString value) {
                // The bytes are stored without UTF-8 validation. Malformed bytes are written out
                // as given, and getStrTelephone decodes them with replacement characters.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                strTelephone_ = value;

                return this;
            }

            /**
             * <pre>
             * 用户在IM后台的ID
             * </pre>
             *
             * <code>optional int32 int32_uid = 2;</code>
             */
            public boolean hasInt32Uid() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * <pre>
             * 用户在IM后台的ID
             * </pre>
             *
             * <code>optional int32 int32_uid = 2;</code>
             */
            public int getInt32Uid() {
                return int32Uid_;
            }

            /**
             * <pre>
             * 用户在IM后台的ID
             * </pre>
             *
             * <code>optional int32 int32_uid = 2;</code>
             */
            public Builder setInt32Uid(int value) {
                // The bit is set even for 0, so an explicit 0 is serialized and hasInt32Uid
                // reports true for it.
                bitField0_ |= 0x00000002;
                int32Uid_ = value;

                return this;
            }

            /**
             * <pre>
             * 用户在IM后台的ID
             * </pre>
             *
             * <code>optional int32 int32_uid = 2;</code>
             */
            public Builder clearInt32Uid() {
                // Clearing the bit makes writeTo omit the field, even though getInt32Uid still
                // returns 0.
                bitField0_ = (bitField0_ & ~0x00000002);
                int32Uid_ = 0;
                return this;
            }
        }
    }

    /**
     * QueryUidByTelephoneRsp
     * <pre>
     * 根据手机号读取uid的回复
     * </pre>
     */
    public static final class QueryUidByTelephoneRsp extends
            GeneratedMessageLite implements
            QueryUidByTelephoneRspOrBuilder {
        /**
         * Each entry is a nested message written as length-delimited field 1, so every occurrence
         * carries tag 10.
         */
        public static final int RPT_TELEPHONE_UID_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        public static Parser<QueryUidByTelephoneRsp> PARSER =
                new AbstractParser<QueryUidByTelephoneRsp>() {
                    public QueryUidByTelephoneRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new QueryUidByTelephoneRsp(input, extensionRegistry);
                    }
                };
        private static final QueryUidByTelephoneRsp defaultInstance;

        static {
            defaultInstance = new QueryUidByTelephoneRsp(true);
            defaultInstance.initFields();
        }

        private final ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * After construction this is Collections.emptyList, a read-only wrapper around the parsed
         * ArrayList, or the list handed over by a builder.
         */
        private List<TelephoneUidList> rptTelephoneUid_;

        // Use QueryUidByTelephoneRsp.newBuilder() to construct.
        private QueryUidByTelephoneRsp(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private QueryUidByTelephoneRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static QueryUidByTelephoneRsp getDefaultInstance() {
            return defaultInstance;
        }

        public QueryUidByTelephoneRsp getDefaultInstanceForType() {
            return defaultInstance;
        }

        private QueryUidByTelephoneRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag recording whether the list has been replaced by a fresh ArrayList. It
            // starts at 0, so the first entry allocates a new list instead of adding to the shared
            // empty list set by initFields.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                rptTelephoneUid_ = new ArrayList<TelephoneUidList>();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // readMessage limits parsing to the entry's length prefix and uses the
                            // pair message's parser. Entries are appended in input order, and
                            // duplicates are kept as separate entries.
                            rptTelephoneUid_.add(input.readMessage(TelephoneUidList.PARSER, extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    // Wrapping happens in the finally block, so even the partial message attached
                    // to a parse exception exposes a read-only list.
                    rptTelephoneUid_ = Collections.unmodifiableList(rptTelephoneUid_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<QueryUidByTelephoneRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Both list getters return the same object, typed two ways. When the message was parsed
         * with entries, that object is the read-only wrapper.
         */
        public List<TelephoneUidList> getRptTelephoneUidList() {
            return rptTelephoneUid_;
        }

        public List<? extends TelephoneUidListOrBuilder>
        getRptTelephoneUidOrBuilderList() {
            return rptTelephoneUid_;
        }

        public int getRptTelephoneUidCount() {
            return rptTelephoneUid_.size();
        }

        public TelephoneUidList getRptTelephoneUid(int index) {
            // Follows the java.util.List rule: an index outside 0..count-1 throws
            // IndexOutOfBoundsException.
            return rptTelephoneUid_.get(index);
        }

        public TelephoneUidListOrBuilder getRptTelephoneUidOrBuilder(
                int index) {
            return rptTelephoneUid_.get(index);
        }

        private void initFields() {
            rptTelephoneUid_ = Collections.emptyList();
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache before the loop.
            getSerializedSize();
            for (int i = 0; i < rptTelephoneUid_.size(); i++) {
                // writeMessage emits each entry as a tag, a length prefix and the entry's bytes,
                // in list order.
                output.writeMessage(1, rptTelephoneUid_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            for (int i = 0; i < rptTelephoneUid_.size(); i++) {
                // Each term counts tag, length prefix and entry size. An entry with telephone
                // "1234" and uid 300 is 6 + 3 = 9 bytes, so it adds 1 + 1 + 9 = 11.
                size += CodedOutputStream
                        .computeMessageSize(1, rptTelephoneUid_.get(i));
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static QueryUidByTelephoneRsp parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryUidByTelephoneRsp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryUidByTelephoneRsp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryUidByTelephoneRsp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryUidByTelephoneRsp parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryUidByTelephoneRsp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static QueryUidByTelephoneRsp parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static QueryUidByTelephoneRsp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static QueryUidByTelephoneRsp parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryUidByTelephoneRsp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(QueryUidByTelephoneRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * QueryUidByTelephoneRsp
         * <pre>
         * 根据手机号读取uid的回复
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        QueryUidByTelephoneRsp, Builder>
                implements
                QueryUidByTelephoneRspOrBuilder {
            /**
             * Bit 0x1 set means rptTelephoneUid_ is this builder's own ArrayList and may be
             * changed in place. Clear means the list may be shared with a built or merged message
             * and must be copied before any change.
             */
            private int bitField0_;
            /**
             * Begins as the shared immutable empty list, so the first mutation must go through
             * ensureRptTelephoneUidIsMutable.
             */
            private List<TelephoneUidList> rptTelephoneUid_ =
                    Collections.emptyList();

            // Construct using RenneViaIMTelephoneBook.QueryUidByTelephoneRsp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                // Drops the reference instead of clearing the list, so a list already shared with
                // a built message is left intact.
                rptTelephoneUid_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public QueryUidByTelephoneRsp getDefaultInstanceForType() {
                return QueryUidByTelephoneRsp.getDefaultInstance();
            }

            public QueryUidByTelephoneRsp build() {
                QueryUidByTelephoneRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * If the builder owns its list, the list is wrapped read-only and ownership is
             * dropped. The message and builder then share one list, and the next builder mutation
             * copies into a new ArrayList instead of altering the built message.
             */
            public QueryUidByTelephoneRsp buildPartial() {
                QueryUidByTelephoneRsp result = new QueryUidByTelephoneRsp(this);
                int from_bitField0_ = bitField0_;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    rptTelephoneUid_ = Collections.unmodifiableList(rptTelephoneUid_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.rptTelephoneUid_ = rptTelephoneUid_;
                return result;
            }

            /**
             * When the builder's list is empty, it adopts other's list directly and marks it not
             * owned, which avoids a copy. Otherwise it copies if needed and appends. A builder
             * with 1 entry merged with a message holding 2 ends with 3 entries, its own first.
             */
            public Builder mergeFrom(QueryUidByTelephoneRsp other) {
                if (other == QueryUidByTelephoneRsp.getDefaultInstance())
                    return this;
                if (!other.rptTelephoneUid_.isEmpty()) {
                    if (rptTelephoneUid_.isEmpty()) {
                        rptTelephoneUid_ = other.rptTelephoneUid_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureRptTelephoneUidIsMutable();
                        rptTelephoneUid_.addAll(other.rptTelephoneUid_);
                    }

                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Same partial-merge-then-rethrow behaviour as the pair builder's stream merge. Any
             * entries parsed before an error are appended before the exception leaves.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                QueryUidByTelephoneRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (QueryUidByTelephoneRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Copies the current entries into a new ArrayList the first time a mutation needs it.
             * Further calls do nothing until buildPartial, clear or an adopting merge clears the
             * bit again.
             */
            private void ensureRptTelephoneUidIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    rptTelephoneUid_ = new ArrayList<TelephoneUidList>(rptTelephoneUid_);
                    bitField0_ |= 0x00000001;
                }
            }

            public List<TelephoneUidList> getRptTelephoneUidList() {
                // The read-only wrapper stops callers from changing the list behind the ownership
                // bit. It wraps the list object current at call time, so it may not track the
                // builder after a later copy.
                return Collections.unmodifiableList(rptTelephoneUid_);
            }

            public int getRptTelephoneUidCount() {
                return rptTelephoneUid_.size();
            }

            public TelephoneUidList getRptTelephoneUid(int index) {
                return rptTelephoneUid_.get(index);
            }

            /**
             * Replaces an existing entry. The index must lie in 0..count-1, and a null value is
             * rejected before the list is copied.
             */
            public Builder setRptTelephoneUid(
                    int index, TelephoneUidList value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptTelephoneUidIsMutable();
                rptTelephoneUid_.set(index, value);

                return this;
            }

            public Builder setRptTelephoneUid(
                    int index, TelephoneUidList.Builder builderForValue) {
                ensureRptTelephoneUidIsMutable();
                // Builds the nested builder first. Its build cannot fail on initialization because
                // the pair message has no required fields.
                rptTelephoneUid_.set(index, builderForValue.build());

                return this;
            }

            /**
             * Appends after copying a shared list, so a previously built message never sees the
             * new entry.
             */
            public Builder addRptTelephoneUid(TelephoneUidList value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptTelephoneUidIsMutable();
                rptTelephoneUid_.add(value);

                return this;
            }

            public Builder addRptTelephoneUid(
                    int index, TelephoneUidList value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptTelephoneUidIsMutable();
                // The index may range from 0 to the current count, following List.add(int, E).
                rptTelephoneUid_.add(index, value);

                return this;
            }

            public Builder addRptTelephoneUid(
                    TelephoneUidList.Builder builderForValue) {
                ensureRptTelephoneUidIsMutable();
                rptTelephoneUid_.add(builderForValue.build());

                return this;
            }

            public Builder addRptTelephoneUid(
                    int index, TelephoneUidList.Builder builderForValue) {
                ensureRptTelephoneUidIsMutable();
                rptTelephoneUid_.add(index, builderForValue.build());

                return this;
            }

            public Builder addAllRptTelephoneUid(
                    Iterable<? extends TelephoneUidList> values) {
                // Ownership is ensured first, so the base-class helper appends every value to the
                // builder's own list.
                ensureRptTelephoneUidIsMutable();
                super.addAll(values, rptTelephoneUid_);

                return this;
            }

            public Builder clearRptTelephoneUid() {
                // Replaces the reference instead of clearing in place, leaving any message that
                // shares the old list unchanged.
                rptTelephoneUid_ = Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000001);

                return this;
            }

            public Builder removeRptTelephoneUid(int index) {
                // Copies a shared list before removing, so built messages keep all their entries.
                ensureRptTelephoneUidIsMutable();
                rptTelephoneUid_.remove(index);

                return this;
            }
        }
    }

    /**
     * QueryUidByTelephoneReq
     * <pre>
     * 根据手机号读取uid
     * </pre>
     */
    public static final class QueryUidByTelephoneReq extends
            GeneratedMessageLite implements
            QueryUidByTelephoneReqOrBuilder {
        /**
         * Each telephone string is its own occurrence of field 1, with tag 10. Strings are not
         * packed, because packing applies only to numeric types.
         */
        public static final int RPT_STR_TELEPHONE_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        public static Parser<QueryUidByTelephoneReq> PARSER =
                new AbstractParser<QueryUidByTelephoneReq>() {
                    public QueryUidByTelephoneReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new QueryUidByTelephoneReq(input, extensionRegistry);
                    }
                };
        private static final QueryUidByTelephoneReq defaultInstance;

        static {
            defaultInstance = new QueryUidByTelephoneReq(true);
            defaultInstance.initFields();
        }

        private final ByteString unknownFields;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * A lazy string list: each element is held as bytes or as a String and converted when the
         * other form is requested.
         */
        private LazyStringList rptStrTelephone_;

        // Use QueryUidByTelephoneReq.newBuilder() to construct.
        private QueryUidByTelephoneReq(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private QueryUidByTelephoneReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static QueryUidByTelephoneReq getDefaultInstance() {
            return defaultInstance;
        }

        public QueryUidByTelephoneReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        private QueryUidByTelephoneReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // Kept as raw bytes. UTF-8 decoding happens only when
                            // getRptStrTelephone reads the element.
                            ByteString bs = input.readBytes();
                            // The first occurrence swaps the shared LazyStringArrayList.EMPTY for
                            // a fresh list, so the shared empty instance is never written to.
                            if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                                rptStrTelephone_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000001;
                            }
                            // Order is preserved and duplicate numbers are kept as separate
                            // entries.
                            rptStrTelephone_.add(bs);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                    // Read-only view taken in the finally block, so partial messages attached to
                    // exceptions are read-only as well.
                    rptStrTelephone_ = rptStrTelephone_.getUnmodifiableView();
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        public Parser<QueryUidByTelephoneReq> getParserForType() {
            return PARSER;
        }

        public ProtocolStringList
        getRptStrTelephoneList() {
            return rptStrTelephone_;
        }

        public int getRptStrTelephoneCount() {
            return rptStrTelephone_.size();
        }

        public String getRptStrTelephone(int index) {
            // Returns the element as a String, decoding stored bytes as UTF-8 if needed.
            return rptStrTelephone_.get(index);
        }

        public ByteString
        getRptStrTelephoneBytes(int index) {
            // Returns the element's UTF-8 bytes, encoding a stored String if needed. writeTo and
            // getSerializedSize read elements this way.
            return rptStrTelephone_.getByteString(index);
        }

        private void initFields() {
            // The shared empty list. The parsing constructor replaces it before adding any
            // element.
            rptStrTelephone_ = LazyStringArrayList.EMPTY;
        }

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            getSerializedSize();
            for (int i = 0; i < rptStrTelephone_.size(); i++) {
                output.writeBytes(1, rptStrTelephone_.getByteString(i));
            }
            output.writeRawBytes(unknownFields);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                // The payload sizes include each length prefix but not the tags. Those are added
                // next at one byte per element, since tag 10 fits in a single varint byte.
                int dataSize = 0;
                for (int i = 0; i < rptStrTelephone_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(rptStrTelephone_.getByteString(i));
                }
                size += dataSize;
                // For "1234" and "56789" the payload is (1 + 4) + (1 + 5) = 11 bytes, plus 2 tag
                // bytes, giving 13.
                size += 1 * getRptStrTelephoneList().size();
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        public static QueryUidByTelephoneReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryUidByTelephoneReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryUidByTelephoneReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static QueryUidByTelephoneReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static QueryUidByTelephoneReq parseFrom(InputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryUidByTelephoneReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static QueryUidByTelephoneReq parseDelimitedFrom(InputStream input)
                throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static QueryUidByTelephoneReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static QueryUidByTelephoneReq parseFrom(
                CodedInputStream input)
                throws IOException {
            return PARSER.parseFrom(input);
        }

        public static QueryUidByTelephoneReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(QueryUidByTelephoneReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * QueryUidByTelephoneReq
         * <pre>
         * 根据手机号读取uid
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        QueryUidByTelephoneReq, Builder>
                implements
                QueryUidByTelephoneReqOrBuilder {
            /**
             * Bit 0x1 set means rptStrTelephone_ is this builder's own LazyStringArrayList. Clear
             * means it may be the shared empty list or a list shared with a message.
             */
            private int bitField0_;
            private LazyStringList rptStrTelephone_ = LazyStringArrayList.EMPTY;

            // Construct using RenneViaIMTelephoneBook.QueryUidByTelephoneReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                rptStrTelephone_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public QueryUidByTelephoneReq getDefaultInstanceForType() {
                return QueryUidByTelephoneReq.getDefaultInstance();
            }

            public QueryUidByTelephoneReq build() {
                QueryUidByTelephoneReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Same hand-off as the reply builder: an owned list becomes a read-only view shared
             * with the message, and ownership is dropped so the next change copies.
             */
            public QueryUidByTelephoneReq buildPartial() {
                QueryUidByTelephoneReq result = new QueryUidByTelephoneReq(this);
                int from_bitField0_ = bitField0_;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    rptStrTelephone_ = rptStrTelephone_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.rptStrTelephone_ = rptStrTelephone_;
                return result;
            }

            /**
             * Adopts other's list when the builder's list is empty, and otherwise copies and
             * appends, so existing entries come first. Unknown bytes are concatenated in the same
             * order.
             */
            public Builder mergeFrom(QueryUidByTelephoneReq other) {
                if (other == QueryUidByTelephoneReq.getDefaultInstance())
                    return this;
                if (!other.rptStrTelephone_.isEmpty()) {
                    if (rptStrTelephone_.isEmpty()) {
                        rptStrTelephone_ = other.rptStrTelephone_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureRptStrTelephoneIsMutable();
                        rptStrTelephone_.addAll(other.rptStrTelephone_);
                    }

                }
                setUnknownFields(
                        getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            /**
             * Merges whatever part of the message was parsed before an error, then rethrows, so
             * the builder keeps the earlier strings.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                QueryUidByTelephoneReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (QueryUidByTelephoneReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private void ensureRptStrTelephoneIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    // The copy constructor takes all current elements, so entries added before an
                    // adopting merge or a buildPartial carry over.
                    rptStrTelephone_ = new LazyStringArrayList(rptStrTelephone_);
                    bitField0_ |= 0x00000001;
                }
            }

            public ProtocolStringList
            getRptStrTelephoneList() {
                // A fresh read-only view on each call stops callers from bypassing the ownership
                // check.
                return rptStrTelephone_.getUnmodifiableView();
            }

            public int getRptStrTelephoneCount() {
                return rptStrTelephone_.size();
            }

            public String getRptStrTelephone(int index) {
                return rptStrTelephone_.get(index);
            }

            public ByteString
            getRptStrTelephoneBytes(int index) {
                return rptStrTelephone_.getByteString(index);
            }

            /**
             * Replaces an existing element, so the index must lie in 0..count-1. Null is rejected
             * before any copy is made.
             */
            public Builder setRptStrTelephone(
                    int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrTelephoneIsMutable();
                rptStrTelephone_.set(index, value);

                return this;
            }

            /**
             * Appends after ensuring ownership. A built message sharing the old list keeps its
             * original entries.
             */
            public Builder addRptStrTelephone(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrTelephoneIsMutable();
                rptStrTelephone_.add(value);

                return this;
            }

            public Builder addAllRptStrTelephone(
                    Iterable<String> values) {
                ensureRptStrTelephoneIsMutable();
                super.addAll(values, rptStrTelephone_);

                return this;
            }

            public Builder clearRptStrTelephone() {
                // Points back at the shared empty list and clears ownership, so the next add
                // allocates a new list.
                rptStrTelephone_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);

                return this;
            }

            /**
             * Adds raw bytes without UTF-8 validation. They are written out as given, and reading
             * the element as a String decodes them with replacement characters if they are
             * malformed.
             */
            public Builder addRptStrTelephoneBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureRptStrTelephoneIsMutable();
                rptStrTelephone_.add(value);

                return this;
            }
        }
    }

    /**
     * Read accessors for the pair message. Both TelephoneUidList and its Builder implement them,
     * so code that only reads fields can accept either one.
     */
    public interface TelephoneUidListOrBuilder
            extends MessageLiteOrBuilder {
        /**
         * <pre>
         * 电话号码
         * </pre>
         *
         * <code>optional string str_telephone = 1;</code>
         */
        boolean hasStrTelephone();

        /**
         * <pre>
         * 电话号码
         * </pre>
         *
         * <code>optional string str_telephone = 1;</code>
         */
        String getStrTelephone();

        /**
         * <pre>
         * 电话号码
         * </pre>
         *
         * <code>optional string str_telephone = 1;</code>
         */
        ByteString
        getStrTelephoneBytes();

        /**
         * <pre>
         * 用户在IM后台的ID
         * </pre>
         *
         * <code>optional int32 int32_uid = 2;</code>
         */
        boolean hasInt32Uid();

        /**
         * <pre>
         * 用户在IM后台的ID
         * </pre>
         *
         * <code>optional int32 int32_uid = 2;</code>
         */
        int getInt32Uid();
    }

    /**
     * Read accessors shared by the reply message and its builder. The message additionally offers
     * the OrBuilder-typed list and element getters, which its builder does not declare.
     */
    public interface QueryUidByTelephoneRspOrBuilder
            extends MessageLiteOrBuilder {
        /**
         * <pre>
         * 电话、uid对应表
         * </pre>
         *
         * <code>repeated TelephoneUidList rpt_telephone_uid = 1;</code>
         */
        List<TelephoneUidList>
        getRptTelephoneUidList();

        /**
         * <pre>
         * 电话、uid对应表
         * </pre>
         *
         * <code>repeated TelephoneUidList rpt_telephone_uid = 1;</code>
         */
        TelephoneUidList getRptTelephoneUid(int index);

        /**
         * <pre>
         * 电话、uid对应表
         * </pre>
         *
         * <code>repeated TelephoneUidList rpt_telephone_uid = 1;</code>
         */
        int getRptTelephoneUidCount();
    }

    /**
     * Read accessors shared by the telephone-list message and its builder. Strings can be read
     * decoded by index or as UTF-8 bytes.
     */
    public interface QueryUidByTelephoneReqOrBuilder
            extends MessageLiteOrBuilder {
        /**
         * <pre>
         * 客户端本地通讯录
         * </pre>
         *
         * <code>repeated string rpt_str_telephone = 1;</code>
         */
        ProtocolStringList
        getRptStrTelephoneList();

        /**
         * <pre>
         * 客户端本地通讯录
         * </pre>
         *
         * <code>repeated string rpt_str_telephone = 1;</code>
         */
        int getRptStrTelephoneCount();

        /**
         * <pre>
         * 客户端本地通讯录
         * </pre>
         *
         * <code>repeated string rpt_str_telephone = 1;</code>
         */
        String getRptStrTelephone(int index);

        /**
         * <pre>
         * 客户端本地通讯录
         * </pre>
         *
         * <code>repeated string rpt_str_telephone = 1;</code>
         */
        ByteString
        getRptStrTelephoneBytes(int index);
    }
}
