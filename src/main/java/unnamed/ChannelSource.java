package unnamed;

public interface ChannelSource<E> extends TaskScope, OutputChannel<E> {
    OutputChannel<E> getChannel();
}
