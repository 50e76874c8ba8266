/*
 * Splits the MINA byte stream into frames, each a 4-byte length followed by that many bytes, turns
 * each frame into a DataPacket_v2 and passes it down the filter chain. CumulativeProtocolDecoder
 * keeps unread bytes between reads. It calls doDecode again after true, so several frames in one
 * read are each decoded, while false waits for more data.
 */
package net.ralrivel.dayi.im.tcplayer.v2.data;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderException;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 *注意这里的编码转码器只是为了在每一个网络包上前加上4个字节的长度信息 不用考虑长度和数据的匹配
 * 接收端会一直等到匹配的字节数
 */
public class DataReceiveDecoderByProtobuf extends CumulativeProtocolDecoder {
    @Override
    protected boolean doDecode(IoSession ioSession, IoBuffer ioBuffer, ProtocolDecoderOutput protocolDecoderOutput) throws Exception {
        /**
         * 得到上面填充到请求数据包的头4个字节值
         * 服务端编码数据包返回给客户端的时候层次解码敌人哪个经历的是相反的，因此在服务端发送的数据部分应该有四个字节的Int行长度信息
         */
        int length =0;
        //判断当前缓存(IoBuffer) 是否大于4个字节 缓存中至少包含了包的 4个字节长度
        if(ioBuffer.remaining()>=4)
        {
            /*
              IoBuffer 的mark方法会保存当前position的位置，然后当有需要的时候可以调用reset方法恢复到原来的position位置
              然后通过getInt(）方法获得第1-4个字节的数据 也就是包头中所存储的数据包的数据部分的字节长度
             */
            ioBuffer.mark();
            length = ioBuffer.getInt();
            // No data could ever satisfy a negative length, so it is rejected instead of waiting
            // indefinitely.
            if(length < 0)
            {
                throw new ProtocolDecoderException("Invalid packet length: " + length);
            }
            /*
             * 从第5个字节到最后为数据部分
             */
        }
        else{
            //长度信息尚未接收完整，等待更多数据
            return false;
        }

        /*
          从第5个字节数据包头4个字节只有内容值
          读取第5个字节到第5个字节+length的值，由第四个字节包含的长度
          如果当前缓存的长度小于头中表明的长度，返回false
         */
        if(ioBuffer.remaining()>=length)
        {
            //提出length长度的数据包部分数据
            byte[] dataBytes = new byte[length];
            ioBuffer.get(dataBytes);

            // The body starts with the header word. A zero-length frame passes an empty array, so
            // every field stays at its default.
            DataPacket_v2 dataPacket = new DataPacket_v2(dataBytes);
            //通过管道处理解码后的protobuf串
            protocolDecoderOutput.write(dataPacket);

            return true;
        }
        else{
            // Rewinds to the mark so the length is read again once the rest of the frame has
            // arrived.
            ioBuffer.reset();
            return false;
        }
    }
}
